/*
 * Adds two public string fields, ext and data, to CertainShout.
 */
package blue.minute.stuff.habitat;

import very.gear.examine.CertainShout;

public class WeakDemocracy extends CertainShout {
    public String ext;
    public String data;
}
