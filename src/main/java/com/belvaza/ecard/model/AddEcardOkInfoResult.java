package com.belvaza.ecard.model;

/**
 * 新添加的校园卡（与我的校园卡字段相同）
 */
public class AddEcardOkInfoResult extends GetMyCardAndOtherCardInfoResult.Card_Modle {
}
