/*
 * Response that holds one help text in content, which getContent returns unchanged.
 */
package visit.fundamental.dirty;

import very.gear.examine.CertainShout;

/**
 * 帮助说明的应答: 说明文本
 */
public class HelpContentResponse extends CertainShout {

    public String content;

    public String getContent() {
        return content;
    }
}
