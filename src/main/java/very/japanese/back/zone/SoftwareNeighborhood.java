/*
 * Request parameters that store three values through setters; addExtraParams writes account,
 * company id and customer number into the given map under keys from PairDecoder.
 */
package very.japanese.back.zone;

import java.util.HashMap;

import app.crypto.PairDecoder;

import very.therapy.sir.tight.BaseRequestParams;

public class SoftwareNeighborhood extends BaseRequestParams {
	public String companyId;
	public String account;
	public String customerNo;

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}
	
	@Override
	public void addExtraParams(HashMap<String, String> params) {
		// Values go in as set, null included; if two decoded keys were equal, the later put would
		// replace the earlier.
		params.put(PairDecoder.decodePair("", ""), account);
		params.put(PairDecoder.decodePair("", ""), companyId);
		params.put(PairDecoder.decodePair("", ""), customerNo );
	}
	
}
