/*
 * Dashboard entry read by Gson and shown in the dashboard list. On first use, getAnalyticsValue
 * builds name-to-id maps for the widgets of the first container and for their inputs, then returns
 * either side of a map joined with "|". getDecodedInputIdsToColor returns the decoded color map
 * from the nested DashboardInputsToColor. standardize passes through to every container.
 */
package com.obmebex.mobile.dashboards.dashboard_list_module;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.dashboards.common.DashboardEntityContainer;
import com.obmebex.mobile.dashboards.common.DashboardInputsToColor;
import com.obmebex.mobile.widgets.entity.WidgetDefinition;
import com.obmebex.mobile.widgets.entity.WidgetInput;
import com.obmebex.mobile.widgets.entity.WidgetSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DashboardListDashboardEntity implements DashboardListProtocols.ListItemEntity {
	@SerializedName("_id")
	@Expose
	private String mId;
	@SerializedName("title")
	@Expose
	private String mTitle;
	@Expose
	@SerializedName("hidden")
	private boolean mHidden;
	@Expose
	private List<DashboardEntityContainer> containers;
	@Expose
	@SerializedName("inputIdsToColorMapping")
	public DashboardInputsToColor dashboardInputsToColor;

	/**
	 * Marked not to be serialized, so Gson set to honor Expose leaves these caches out when
	 * writing the entity.
	 */
	@Expose(serialize = false)
	private Map<String, String> analyticsInputs = null;
	@Expose(serialize = false)
	private Map<String, String> analyticsWidgets = null;

	public String getAnalyticsValue(String analyticsKey) {
		// Empty maps are turned back into null below, so a dashboard without widgets or inputs
		// rebuilds them on every call.
		if (analyticsInputs == null || analyticsWidgets == null) {
			analyticsInputs = new HashMap<>();
			analyticsWidgets = new HashMap<>();

			List<WidgetDefinition> widgets = getWidgets();
			if (widgets != null) {
				for (WidgetDefinition widgetDefinition : widgets) {
					analyticsWidgets.put(widgetDefinition.getName(), widgetDefinition.getId());

					WidgetSettings settings = widgetDefinition.getSettings();
					if (settings != null && settings.getInputs() != null) {
						for (WidgetInput input : settings.getInputs()) {
							if (input != null) {
								// Tag inputs map name to name, and other inputs map name to id; a
								// repeated name keeps the last one seen.
								if (input.getInputType().equals("tags")) {
									analyticsInputs.put(input.getName(), input.getName());
								} else {
									analyticsInputs.put(input.getName(), input.getId());
								}
							}
						}
					}
				}
			}

			if (analyticsInputs.isEmpty()) {
				analyticsInputs = null;
			}

			if (analyticsWidgets.isEmpty()) {
				analyticsWidgets = null;
			}
		}
		// A null key throws here before reaching the switch.
		Objects.requireNonNull(analyticsKey);
		switch (analyticsKey) {
			case "inputName":
				// The keys and values of one unchanged HashMap iterate in matching order, so
				// widgets A with id 1 and B with id 2 give "A|B" and "1|2" aligned, though the
				// order is not necessarily A then B.
				return analyticsInputs != null ? TextUtils.join("|", analyticsInputs.keySet()) : null;

			case "inputId":
				return analyticsInputs != null ? TextUtils.join("|", analyticsInputs.values()) : null;

			case "widgetNames":
				return analyticsWidgets != null ? TextUtils.join("|", analyticsWidgets.keySet()) : null;

			case "widgetIds":
				return analyticsWidgets != null ? TextUtils.join("|", analyticsWidgets.values()) : null;

			default:
				return null;
		}
	}

	/**
	 * Null when the entity has no color mapping; otherwise the decoded map is built once and
	 * cached by DashboardInputsToColor.
	 */
	public Map<String, String> getDecodedInputIdsToColor() {
		if(dashboardInputsToColor != null)
			return dashboardInputsToColor.getDecodedInputIdsToColor();
		else
			return null;
	}

	@Override
	public String getId() {
		return mId;
	}

	@Override
	public String getName() {
		return mTitle;
	}

	/**
	 * Only the first container's widgets are used; returns null when there are no containers.
	 */
	public List<WidgetDefinition> getWidgets() {
		if (containers != null && containers.size() > 0) {
			return containers.get(0).getWidgets();
		}
		return null;
	}

	public boolean isHidden() {
		return mHidden;
	}

	public void standardize() {
		if (containers == null) {
			return;
		}
		for (DashboardEntityContainer dashboardEntityContainer : containers) {
			dashboardEntityContainer.standardize();
		}
	}
}
