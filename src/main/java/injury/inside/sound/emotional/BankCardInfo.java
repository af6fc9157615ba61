package injury.inside.sound.emotional;

/**
 * 一张银行卡: 银行代码、银行名称和卡号
 */
public class BankCardInfo {

    public String code;
    public String name;
    public String bankAccountNumber;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }
}
