package very.accuse.minute.level;

/**
 * 银行卡资料里的一张图, 由资料页交给提交页
 */
public class TitleTerrible {
}
