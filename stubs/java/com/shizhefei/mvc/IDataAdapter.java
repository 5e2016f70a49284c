// Stand-in for com.shizhefei.mvc.IDataAdapter (MVCHelper): receives the pages a data source delivers.
package com.shizhefei.mvc;

public interface IDataAdapter<DATA> {
	void notifyDataChanged(DATA data, boolean isRefresh);

	DATA getData();

	boolean isEmpty();
}
