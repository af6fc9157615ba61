package visit.present.user;

/**
 * 标记: 实现它的页面不弹广告弹窗 (CouponAdDialog 在这些页面上不设内容)
 */
public interface AdExemptActivity {
}
