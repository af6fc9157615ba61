/*
 * Response model whose data holds a title, a countdown in seconds, a weekend flag and a list of
 * first-deposit bonus tiers; findBonus picks the bonus for a price from those tiers.
 */
package very.gear.mention.education;

import app.math.NumberUtils;

import java.util.List;

import very.gear.examine.CertainShout;

public class PromptBeer extends CertainShout {

    public Object ext;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public String title;
        public List<FirstDepositBonusListBean> firstDepositBonusList;
        public int countDownSeconds;
        public boolean weekend;

        public int getCountDownSeconds() {
            return countDownSeconds;
        }

        public List<FirstDepositBonusListBean> getFirstDepositBonusList() {
            return firstDepositBonusList;
        }

        public String getTitle() {
            return title;
        }


        public static class FirstDepositBonusListBean {
            public int bonusVal;
            public int maxPrice;
            public int minPrice;
            public String pno;
            public int id;

            public int getBonusVal() {
                return bonusVal;
            }

            public int getMaxPrice() {
                return maxPrice;
            }

            public int getMinPrice() {
                return minPrice;
            }

        }


        /**
         * Checks tiers in list order and returns the first match, comparing at two decimal places.
         * A tier matches when the price equals minPrice, lies strictly between minPrice and
         * maxPrice, or is above minPrice when maxPrice is 0, which leaves the tier with no upper
         * bound. With tiers 100–500 → 10 and 500–0 → 50, price 500 fails the first tier (it is not
         * below 500) and matches the second by equality, giving 50. When no tier matches, the
         * result is 0.
         */
        public int findBonus(double price) {
            for (FirstDepositBonusListBean bonus : firstDepositBonusList) {
                if (NumberUtils.equalsAtScale(price, bonus.getMinPrice(), 2)) {
                    return bonus.getBonusVal();
                } else if (NumberUtils.isGreaterAtScale(price, bonus.getMinPrice(), 2) && NumberUtils.isLessAtScale(price, bonus.getMaxPrice(), 2)) {
                    return bonus.getBonusVal();
                } else if (bonus.getMaxPrice() == 0 && NumberUtils.isGreaterAtScale(price, bonus.getMinPrice(), 2)) {
                    return bonus.getBonusVal();
                }
            }
            return 0;
        }
    }

}
