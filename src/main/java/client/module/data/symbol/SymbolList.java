/*
 * Serializable wrapper for a list of symbol entries, each with an id, a name and an integer
 * sub-name.
 */
package client.module.data.symbol;

import java.io.Serializable;
import java.util.List;

public class SymbolList implements Serializable {

    public List<DataBean> data;

    public static class DataBean {

        public int symbol_id;
        public String symbol_name;
        public int symbol_subName;

    }
}
