package app.textshadow;

/**
 * Holds a text and its shadow properties.
 */
public class TextShadow
{
    public            int   shadowColor=0xff000000;
    public            float size     =Float.NaN;
    public            float shadowDx =0;
    public            float shadowDy =0;
    public            float shadowRadius=0;
    public            String text;

}
