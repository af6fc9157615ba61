package injury.partly.couch.player;

import injury.roof.when.perform.AndTacticActivity;

// The screen the router opens to edit the watch list (ActivityManager.showEditOptionalActivity); nothing in the code fills it: the plain page of AndTacticActivity.
public class SuicideParticipateActivity extends AndTacticActivity {
}
