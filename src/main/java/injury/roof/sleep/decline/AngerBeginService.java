/*
 * Subclasses the JPush common service without adding or overriding any behavior.
 */
package injury.roof.sleep.decline;

import cn.jpush.android.service.JCommonService;

public class AngerBeginService extends JCommonService {
}
