/*
 * Sets the offset matrix, placing the origin at the content's bottom-left, or, when mirrored,
 * flipping x about the right content edge.
 */
package chart.transform;

import chart.viewport.ZoomHelper;
import transformer.ChartTransformer;

/**
 * 反向左右两边
 */
public class InvertedTransformer extends ChartTransformer {
    public InvertedTransformer(ZoomHelper zoomHelper) {
        super(zoomHelper);
    }

    @Override
    public void prepareMatrix(boolean mirror) {
        matrix.reset();
        if(!mirror){
            matrix.postTranslate(zoomHelper.getLeftPosition(), zoomHelper.getViewHeight() - zoomHelper.getBottomGap());
        }else{
            // With R = viewWidth - rightGap, the translate then scale by -1 maps x to R - x, so
            // values grow leftward from R.
            matrix.setTranslate(- (zoomHelper.getViewWidth()- zoomHelper.getRightGap()), zoomHelper.getViewHeight() - zoomHelper.getBottomGap());
            matrix.postScale(-1f, 1f);
        }
    }
}
