package very.gear.strike.favorite;

/**
 * 钱包: 入金、出金、划转时指明的钱包类型
 */
public class SymbolManner {

    /** NONE = 未指明, NORMAL = 普通钱包, UT = UT 钱包 */
    public enum WalletType {
        NONE, NORMAL, UT
    }
}
