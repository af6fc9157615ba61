/*
 * Response that holds a list of IntroTypeList.Data entries in content. getContent returns that
 * same list, or null when none was set.
 */
package visit.fundamental.dirty;

import java.util.List;

import app.intro.model.IntroTypeList;
import very.gear.examine.CertainShout;

/**
 * 充值推荐规则说明的应答: 各条说明 (标题与内容)
 */
public class ProteinDeck extends CertainShout {

    public List<IntroTypeList.Data> content;

    public List<IntroTypeList.Data> getContent() {
        return content;
    }
}
