package app.model;

/**
 * 保存文字标签内容
 */
public class LabelHolder {
    /** Label text. */
    public String text;

    /**
     * Returns the label text.
     *
     * @return label string
     */
    public String getText() {
        return text;
    }
}
