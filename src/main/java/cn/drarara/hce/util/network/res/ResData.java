/*
 * Adds nothing to CommonDataResp, so any reply bean extending it can be returned as a task result.
 */
package cn.drarara.hce.util.network.res;

import cn.drarara.hce.util.network.base.response.CommonDataResp;

/**
 * 各后台任务的结果
 */
public class ResData extends CommonDataResp {

	public ResData() {
	}

	public ResData(int resultCode, String resultMessage) {
		super(resultCode, resultMessage);
	}
}
