package diagnostics;

import android.content.Context;

import agreement.AgreementInfo;

/** Stand-in for the maker's diagnostics SDK: its configuration. Plain data. */
public class DiagConfiguration {
    public String serviceId;
    public String deviceId;
    public String agreement;
    public Context context;
    public boolean agreed;
    public AgreementInfo agreementInfo;
}
