/*
 * Describes a second fingerprint authenticator, this one with software attestation, to the ASM
 * SDK. Apart from its label, AAID and AK selector class, it matches
 * FpAttestationAuthenticatorDescriptor. At construction it registers one AAIDInfo under its label
 * in a map that getAAIDInfo returns without copying. It names FpMatcher as the matcher class and
 * FpSoftwareAttestationAkSelector as the AK selector class. Each getter returns a new inner
 * UAFDescriptor or OSTPDescriptor. The OSTP one depends on the Context passed to the constructor
 * to look up the app version.
 */
package com.ixdario.asm.fp.descriptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixdario.asm.fp.akselector.FpSoftwareAttestationAkSelector;
import com.ixdario.asm.fp.authui.FpMatcher;
import com.ixdario.fpasm.R;
import com.noknok.android.client.asm.sdk.IAKSelector;
import com.noknok.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.noknok.android.client.asm.sdk.IMatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FpSoftwareAttestationAuthenticatorDescriptor implements IAuthenticatorDescriptor {

	/**
	 * Used as the AAIDInfo label and as its map key. It must differ from the hardware descriptor's
	 * label, or the two entries would clash under one key.
	 */
	public static final String AUTHENTICATOR_LABEL = "keystore_software_attestation_label";
	/**
	 * Read by the inner OSTPDescriptor for package manager lookups. It is not used anywhere else
	 * in this class.
	 */
	private Context mContext = null;

	private final Map<String, AAIDInfo> AAIDMap;


    public FpSoftwareAttestationAuthenticatorDescriptor(Context context) {

		mContext = context;
		// Sized for the single AAID entry added just below.
		AAIDMap = new HashMap<String, AAIDInfo>(1);

        AAIDInfo aaidInfo = new AAIDInfo();
		// This AAID is distinct from the attestation descriptor's "004A#01AD", so the two
		// authenticators do not share an identifier.
		aaidInfo.aaid = "004A#01A0";
		aaidInfo.label = AUTHENTICATOR_LABEL;
		// No certificate chain is attached to this entry.
		aaidInfo.certificateChain = null;
		aaidInfo.autoConfigure = true;
		AAIDMap.put(aaidInfo.label, aaidInfo);

	}

    @Override
    public Map<String, AAIDInfo> getAAIDInfo() {
		// Hands out the internal map itself, so callers share its state with this descriptor.
		return AAIDMap;
    }


	@Override
	public boolean hasSettings() {
		return false;
	}

    @Override
    public int getDescription() {
		return R.string.nativefps_description;
    }

    @Override
    public int getIcon() {
		return R.drawable.nativefps_icon;
    }

    @Override
    public Class<? extends IMatcher> getMatcherClass() {
		return FpMatcher.class;
	}

    @Override
    public Class<? extends IAKSelector> getAuthenticatorSelectorClass() {
		// The selector class is what separates this descriptor from the attestation variant. The
		// matcher class is the same.
		return FpSoftwareAttestationAkSelector.class;
    }

    @Override
    public boolean isTransactionShownByAuthUI() {
		return true;
    }

    @Override
    public boolean isAKManagedMatcher() {
		return true;
	}


    @Override
    public IUAFDescriptor getUAFDescriptor() {
		// The UAF metadata is fixed, so creating a new object per call is enough.
		return new UAFDescriptor();
    }

    @Override
    public byte getMatcherVersion() {
		return 0;
    }

    @Override
    public IOSTPDescriptor getOSTPDescriptor() {
		return new OSTPDescriptor();
    }

    @Override
    public int getTitle() {
		return R.string.nativefps_title;
    }

	/**
	 * Declared as inner classes so that OSTPDescriptor can reach mContext. UAFDescriptor reads no
	 * outer state.
	 */
	public class UAFDescriptor implements IUAFDescriptor {
		public UAFDescriptor() {

        }

        @Override
        public boolean isSecondFactorOnly() {
			return false;
        }

        @Override
        public boolean isRoamingAuthenticator() {
			return false;
        }

        @Override
        public String getTcDisplayContentType() {
			return "text/plain";
        }

        @Override
        public short getTcDisplay() {
			return 1;
        }

        @Override
        public long getUserVerification() {
			return 2L;
        }

        @Override
        public long getAttachmentHint() {
			return 1L;
        }

	}

	public class OSTPDescriptor implements IOSTPDescriptor {
		public OSTPDescriptor() {

        }

        @Override
        public ArrayList<String> getAuthSchemes() {
			// A new list per call means changes made by one caller never reach another.
			ArrayList<String> arrayList = new ArrayList<String>();
			arrayList.add("AUTH_JWS");
			return arrayList;
        }

        @Override
        public ArrayList<String> getAuthSuites() {
			ArrayList<String> arrayList = new ArrayList<String>();
			arrayList.add("ES256");
			arrayList.add("RS256");
			return arrayList;
        }

		@Override
		public ArrayList<String> getRegModes() {
			ArrayList<String> arrayList = new ArrayList<String>();
			arrayList.add("Asym1pass");
			return arrayList;
		}

        @Override
        public ArrayList<String> getRegSchemes() {
			ArrayList<String> arrayList = new ArrayList<String>();
			arrayList.add("REG_JWS");
			return arrayList;
        }

        @Override
        public String getVersion() {
			// The default survives only if getPackageInfo throws NameNotFoundException, which is
			// caught and ignored below.
			String version = "0.0.0.0";
			PackageManager manager = mContext.getPackageManager();
			try {
				// Looks up this app's own package name with flags 0 and takes its versionName.
				PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
				version = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				// ignore
			}
			return version;
        }

        @Override
        public Boolean isSecureDisplaySupported() {
			return false;
        }

        @Override
        public String getAuthDBOldFileName() {
			// A null return means no old authenticator database file name is supplied.
			return null;
        }

        @Override
        public String getAuthFactor() {
			return "PIN";
        }

        @Override
        public String getAuthInstallMethod() {
			return "Embedded";
        }

        @Override
        public String getAuthSecType() {
			// Reports the security type as "Software", the same as in the attestation descriptor.
			return "Software";
        }

	}


}
