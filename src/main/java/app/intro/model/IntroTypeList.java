/*
 * Wraps Data, a plain title and content pair exposed through getters.
 */
package app.intro.model;

public class IntroTypeList {

    public static class Data {
        public String title;
        public String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
