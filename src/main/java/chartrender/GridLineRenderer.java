/*
 * Draws horizontal grid lines and their labels for a chart axis. There are entryCount evenly
 * spaced levels across the content height, with level 0 at the bottom and the last level at the
 * top. The label pass and the grid pass use the same spacing but shift it down by different
 * amounts. An optional zero line is placed by asking the transformer for the pixel position of
 * value 0.
 */
package chartrender;

import android.graphics.Canvas;
import android.graphics.Path;

import app.crypto.PairDecoder;

public class GridLineRenderer extends app.chart.renderer.ChartRenderer {
	public axis.ChartAxis options;
	
	public GridLineRenderer(chart.viewport.ZoomHelper viewport, axis.ChartAxis options, transformer.ChartTransformer transformer) {
		super(viewport, options, transformer);
		this.options = options;
	}
		  	
	/**
	 * Draws the axis labels, keeping the topmost and bottommost ones inside the content area.
	 */
	@Override
	public void drawLabels(Canvas canvas, float start, float[] labelTopArray, float labelH) {				 
		String text;
		float yCoordinate = 0;
		int textWidth = 0;
		float height = viewBounds.getBottom() - viewBounds.getTop();
		for (int i = 0; i < options.entryCount; i++) {
            
			text = options.getFormattedLabel(i);
			
            // When the last label is switched off, the loop returns at the final index, so only
            // the topmost label is skipped.
            if (!options.isDrawLastLabel() 
            	&& (i >= (options.entryCount - 1))) 
            {
                return;
            }
            
			textWidth = (int) chartutil.ChartUtils.calcTextSize(labelPaint, text); 			
			// Levels are height/(entryCount-1) apart, counted up from the bottom. With height 300
			// and 4 entries, i = 0..3 gives 300, 200, 100 and 0, each plus labelH.
			yCoordinate = height - (height * i) / (options.entryCount - 1) + labelH;			
					
			// The measured text width serves as the margin here. A label too close to the top is
			// moved down to top + 2.5*labelH + 3, and one that would pass the bottom is pinned 3
			// px above it.
			if(yCoordinate - textWidth < viewBounds.getTop()) {
				yCoordinate = viewBounds.getTop() + labelH * 2.5f + 3;
			}else if(yCoordinate + textWidth/2 > viewBounds.getBottom()) {
				
				yCoordinate = viewBounds.getBottom() - 3;
			}			
			
			canvas.drawText(text, start, yCoordinate, labelPaint);
        }			
	}
	
	@Override
	public void drawGridLines(Canvas canvas) {			 
		if (!options.isEnabled()) return; 
		
	        float[] grids = new float[2];
	       
	        if (options.isDrawGridLines()) {
	        	
	            gridPaint.setColor(options.getGridColor());
	            gridPaint.setStrokeWidth(options.getGridLineWidth());
	            gridPaint.setPathEffect(options.getGridDashPathEffect());
	            Path path = new Path();
	            
	            float height = viewBounds.getBottom() - viewBounds.getTop();
	    		float jLabelHeight = chartutil.ChartUtils.calcTextSize(labelPaint, PairDecoder.decodePair("", "")) / 2.5f;
	    		float drawEffectedHeight = options.getLabelOffset();
	            float yCoordinate;
	            for (int i = 0; i < options.entryCount; i++) {
	                // Uses the same spacing as the labels, but shifted down by the measured text
	                // size divided by 2.5 plus the axis label offset. The single Path is reset
	                // after each line so that lines do not accumulate.
	                yCoordinate = height - (height * i) / (options.entryCount - 1) + (jLabelHeight + drawEffectedHeight);
	               
	                path.moveTo(viewBounds.getLeft(), yCoordinate);
	    			path.lineTo(viewBounds.getRight(), yCoordinate);
	               
	    			canvas.drawPath(path, gridPaint);
	    			path.reset();
	            }
	        }
	         	                
	        if (options.isDrawZeroLine()) {
	        	// grids[0] stays 0 and only the y of value 0 is converted. The line is then drawn
	        	// 1 px above that pixel row.
	        	grids[1] = 0f;
	        	transformer.pointValuesToPixel(grids);
	         drawZeroLine(canvas, viewBounds.getLeft(), viewBounds.getRight(), grids[1] - 1, grids[1] - 1);
	        }
		
	}
				  
}
