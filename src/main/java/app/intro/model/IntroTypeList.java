package app.intro.model;

public class IntroTypeList {

    public static class Data {
        public String title;

        public String getTitle() {
            return title;
        }
    }
}
