package com.garnonia.hyperion.core.hfcache.model;

import java.util.ArrayList;

/**
 * 更新检查的答复.
 */
public class Manifest {

	public String requestId;
	public int resultCode;
	public ArrayList<ManifestPlugin> plugins;
}
