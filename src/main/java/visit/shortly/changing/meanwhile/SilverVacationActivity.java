package visit.shortly.changing.meanwhile;

import injury.roof.when.perform.AndTacticActivity;

// The screen the router opens for an analysis' detail (ActivityManager.showAnalysisDetailActivity); nothing in the code fills it: the plain page of AndTacticActivity.
public class SilverVacationActivity extends AndTacticActivity {
}
