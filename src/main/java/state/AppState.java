package state;

/**
 * 应用运行状态
 */
public class AppState {
    //运行模式
    public static int mode = 0;
}
