/*
 * Holds a deposit campaign's title, remaining time and tiered reward rules, and turns a deposit
 * amount into the reward of the highest tier it reaches.
 */
package very.gear.mention.education;

import java.util.List;

import very.gear.examine.CertainShout;

/**
 * 充值活动的应答: 标题、剩余秒数和赠送规则 (充值满多少送多少); 按充值金额算出可得的赠送
 */
public class DepositPromotionResponse extends CertainShout {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public String title;
        public long remainingSeconds;
        public List<RewardRule> rewardRules;

        public String getTitle() {
            return title;
        }

        public long getRemainingSeconds() {
            return remainingSeconds;
        }

        public List<RewardRule> getRewardRules() {
            return rewardRules;
        }

        /**
         * 满足的最高一档规则的赠送额; 一档都不满足时为 0
         */
        public double calculateReward(double amount) {
            double reward = 0;
            // Starts below zero so that a rule with a minimum of 0 still counts.
            double reached = -1;
            if (rewardRules != null) {
                for (RewardRule rule : rewardRules) {
                    // Keeps the rule with the largest minimum not above amount, whatever the list
                    // order. For example, rules 100→10, 500→60 and 300→30 with amount 400 give 30.
                    // When minimums are equal, the first rule wins.
                    if (amount >= rule.minAmount && rule.minAmount > reached) {
                        reached = rule.minAmount;
                        reward = rule.reward;
                    }
                }
            }
            return reward;
        }
    }

    public static class RewardRule {
        public double minAmount;
        public double reward;
    }
}
