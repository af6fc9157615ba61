package chartrender;

import android.graphics.Canvas;
import android.graphics.Path;

import app.crypto.PairDecoder;

public class GridLineRenderer extends ud.a_2 {
	public i.a_2 options;
	
	public GridLineRenderer(z6.a_2 viewport, i.a_2 options, if_.a_2 transformer) {
		super(viewport, options, transformer);
		this.options = options;
	}
		  	
	/**
	 * Draws the axis labels, keeping the topmost and bottommost ones inside the content area.
	 */
	@Override
	public void n(Canvas canvas, float start, float[] labelTopArray, float labelH) {				 
		String text;
		float yCoordinate = 0;
		int textWidth = 0;
		float height = d.f() - d.j();
		for (int i = 0; i < options.w; i++) {
            
			text = options.F(i);
			
            if (!options.T() 
            	&& (i >= (options.w - 1))) 
            {
                return;
            }
            
			textWidth = jf.a_2.a(j, text); 			
			yCoordinate = height - (height * i) / (options.w - 1) + labelH;			
					
			if(yCoordinate - textWidth < d.j()) {
				yCoordinate = d.j() + labelH * 2.5f + 3;
			}else if(yCoordinate + textWidth/2 > d.f()) {
				
				yCoordinate = d.f() - 3;
			}			
			
			canvas.drawText(text, start, yCoordinate, j);
        }			
	}
	
	@Override
	public void r(Canvas canvas) {			 
		if (!options.f()) return; 
		
	        float[] grids = new float[2];
	       
	        if (options.t()) {
	        	
	            i_3.setColor(options.o());
	            i_3.setStrokeWidth(options.q());
	            i_3.setPathEffect(options.p());
	            Path path = new Path();
	            
	            float height = d.f() - d.j();
	    		float jLabelHeight = jf.a_2.a(j, PairDecoder.decodePair("", "")) / 2.5f;
	    		float drawEffectedHeight = options.e();
	            float yCoordinate;
	            for (int i = 0; i < options.w; i++) {
	                yCoordinate = height - (height * i) / (options.w - 1) + (jLabelHeight + drawEffectedHeight);
	               
	                path.moveTo(d.G(), yCoordinate);
	    			path.lineTo(d.i(), yCoordinate);
	               
	    			canvas.drawPath(path, i_3);
	    			path.reset();
	            }
	        }
	         	                
	        if (options.U()) {
	        	grids[1] = 0f;
	        	h.k(grids);
	         o(canvas, d.G(), d.i(), grids[1] - 1, grids[1] - 1);
	        }
		
	}
				  
}
