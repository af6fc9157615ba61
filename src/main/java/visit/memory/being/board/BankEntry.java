package visit.memory.being.board;

/**
 * 银行资料表 (资源文件) 的一项: 银行代码与其图标名
 */
public class BankEntry {
    public String code;
    public String image;
}
