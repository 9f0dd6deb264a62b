package cn.drarara.hce.util.task;

import android.os.AsyncTask;

import cn.drarara.hce.util.network.res.ResData;

/**
 * 会话密钥任务（服务中只留有字段，未创建）
 */
public abstract class SessionKeyTask extends AsyncTask<Integer, Integer, ResData> {
}
