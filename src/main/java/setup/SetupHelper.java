package setup;

/**
 * 产品列表加载前的准备. 唯一的调用方 (AllProductView.loadProducts) 随后自己从 HomeMenuHelper 取菜单,
 * 代码里没有别处说明还要准备什么, 所以这里不做别的事
 */
public class SetupHelper {

    public static void init() {
    }
}
