package very.gear.internet;

import injury.roof.when.perform.AndTacticActivity;

// The screen the router opens for the user's details (ActivityManager.gotoUserInfoActivity); nothing in the code fills it: the plain page of AndTacticActivity.
public class InternationalEarActivity extends AndTacticActivity {
}
