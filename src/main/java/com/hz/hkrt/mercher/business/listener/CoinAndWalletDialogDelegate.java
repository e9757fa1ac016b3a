/*
 * Contract between a terminal dialog and its host. The host supplies the merchant and store
 * context, the terminal list, and the dictionary options for device type, status and pay mode. It
 * also receives the chosen store and, through saveTerminalInfo, every edited terminal field plus
 * the isSave flag.
 */
package com.hz.hkrt.mercher.business.listener;

import com.hz.hkrt.mercher.business.bean.DictionaryTerminalBean;
import com.hz.hkrt.mercher.business.bean.TerminalBean;

import java.util.List;

public interface CoinAndWalletDialogDelegate {
    void setStoreAndTerminal(String storeName, String storeId);

    String getMerchantId();

    String getStoreName();

    String getStoreId();

    List<TerminalBean.RowsBean> getTerminals();

    List<DictionaryTerminalBean> getDeviceTypes();

    List<DictionaryTerminalBean> getStatuses();

    List<DictionaryTerminalBean> getPayModes();

    void saveTerminalInfo(
            DictionaryTerminalBean payMode,
            TerminalBean.RowsBean terminal,
            String terminalNo,
            String deviceType,
            String storeId,
            String storeName,
            String businessMode,
            String handwriteSwipeSwitch,
            String status,
            Boolean isSave);
}
