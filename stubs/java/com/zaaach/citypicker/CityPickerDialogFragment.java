// Stand-in for com.zaaach.citypicker.CityPickerDialogFragment (CityPicker 2.0.x): a full-screen list of
// "当前定位" (the located city; while unknown it asks the app to locate via onLocate), "热门城市" (the cities the
// caller passed) and "全部城市". The full list is the app's own city list, assets/city.txt (lines "code name
// [type]", as the app reads it), standing in for the library's bundled city database: provinces' cities and the
// municipalities. A tap on a city reports onPick(row, city) and closes the picker.
package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityPickerDialogFragment extends DialogFragment {
	private static final Object LOCATED_ROW = new Object();
	private LocatedCity locatedCity;
	private int locateState;
	private List<HotCity> hotCities = new ArrayList<>();
	private OnPickListener listener;
	private int animationStyle;
	private final List<Object> rows = new ArrayList<>();
	private BaseAdapter adapter;

	void init(LocatedCity locatedCity, List<HotCity> hotCities, OnPickListener listener, int animationStyle) {
		this.locatedCity = locatedCity;
		this.locateState = locatedCity == null ? LocateState.LOCATING : LocateState.SUCCESS;
		this.hotCities = hotCities;
		this.listener = listener;
		this.animationStyle = animationStyle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
		if (locateState == LocateState.LOCATING && listener != null) {
			listener.onLocate();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Context c = inflater.getContext();
		rows.clear();
		rows.add("当前定位");
		rows.add(LOCATED_ROW);
		rows.add("热门城市");
		// An empty hot-city list leaves only the "热门城市" header with no rows under it, whereas the
		// library falls back to its own default hot cities.
		rows.addAll(hotCities);
		List<City> all = readCities(c);
		if (!all.isEmpty()) {
			rows.add("全部城市");
			rows.addAll(all);
		}
		LinearLayout root = new LinearLayout(c);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		TextView cancel = row(c, "取消", false);
		cancel.setGravity(Gravity.END);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(cancel);
		// A plain ListView with no search box and no letter index bar, and hot cities are ordinary
		// rows rather than the library's grid.
		ListView list = new ListView(c);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return rows.size();
			}

			@Override
			public Object getItem(int position) {
				return rows.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public boolean isEnabled(int position) {
				return !(rows.get(position) instanceof String);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Object o = rows.get(position);
				if (o instanceof String) {
					return row(c, (String) o, true);
				}
				if (o == LOCATED_ROW) {
					return row(c, locateState == LocateState.LOCATING ? "正在定位…"
							: locateState == LocateState.FAILURE ? "定位失败，点击重新定位" : locatedCity.getName(), false);
				}
				return row(c, ((City) o).getName(), false);
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object o = rows.get(position);
				if (o == LOCATED_ROW) {
					if (locateState == LocateState.SUCCESS && locatedCity != null) {
						pick(position, locatedCity);
					} else if (locateState == LocateState.FAILURE) {
						locateState = LocateState.LOCATING;
						adapter.notifyDataSetChanged();
						if (listener != null) {
							listener.onLocate();
						}
					}
				} else if (o instanceof City) {
					pick(position, (City) o);
				}
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog d = getDialog();
		if (d != null && d.getWindow() != null) {
			d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			if (animationStyle != 0) {
				d.getWindow().setWindowAnimations(animationStyle);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CityPicker.getInstance().dismissed(this);
	}

	void locateComplete(LocatedCity city, int state) {
		locateState = state == LocateState.SUCCESS && city != null ? LocateState.SUCCESS : LocateState.FAILURE;
		if (city != null) {
			locatedCity = city;
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void pick(int position, City city) {
		if (listener != null) {
			listener.onPick(position, city);
		}
		dismissAllowingStateLoss();
	}

	private static TextView row(Context c, String text, boolean header) {
		TextView tv = new TextView(c);
		float dp = c.getResources().getDisplayMetrics().density;
		tv.setPadding((int) (16 * dp), (int) ((header ? 6 : 12) * dp), (int) (16 * dp), (int) ((header ? 6 : 12) * dp));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, header ? 13 : 15);
		tv.setTextColor(header ? 0xFF999999 : 0xFF333333);
		tv.setBackgroundColor(header ? 0xFFF4F4F4 : Color.WHITE);
		tv.setText(text);
		return tv;
	}

	/** 城市列表：assets/city.txt 中的市（类型2）和直辖市（类型1） */
	private static List<City> readCities(Context c) {
		List<String[]> lines = new ArrayList<>();
		Map<String, String> names = new HashMap<>();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(c.getAssets().open("city.txt"), "UTF-8"))) {
			String line;
			while ((line = br.readLine()) != null) {
				String[] s = line.trim().split("[\\s,]+");
				if (s.length > 1 && s[0].length() == 6) {
					lines.add(s);
					names.put(s[0], s[1]);
				}
			}
		} catch (Exception e) {
			// 没有城市列表时只显示定位和热门城市
		}
		List<City> cities = new ArrayList<>();
		for (String[] s : lines) {
			String code = s[0];
			boolean municipality = "11,12,31,50".contains(code.substring(0, 2));
			int type = s.length > 2 && s[2].matches("\\d+") ? Integer.parseInt(s[2]) : code.endsWith("0000") ? (municipality ? 1 : 0) : code.endsWith("00") ? 2 : 3;
			if ((type == 1 || type == 2) && !s[1].contains("辖") && !s[1].equals("县")) {
				String province = names.get(code.substring(0, 2) + "0000");
				cities.add(new City(s[1], province == null ? s[1] : province, code));
			}
		}
		return cities;
	}
}
