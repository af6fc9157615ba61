package very.therapy.spread.prisoner;

import injury.roof.when.perform.AndTacticActivity;

// The screen the router opens to change a name (ActivityManager.showModifyActivity); nothing in the code fills it: the plain page of AndTacticActivity.
public class MinorityHerselfActivity extends AndTacticActivity {
}
