/*
 * Plain data holder, extending CertainShout, for a record whose code and name are fixed at
 * construction and whose bank account number and name are filled in later through setters. All
 * four fields are also public.
 */
package injury.inside.sound.emotional;

import very.gear.examine.CertainShout;

public class BathroomOrigin extends CertainShout {

    public String code;
    public String name;
    public String bankAccountNumber;
    public String bankAccountName;

    /**
     * The bank account fields stay null until their setters are called.
     */
    public BathroomOrigin(String code,String name){
        this.code = code;
        this.name = name;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }
}
