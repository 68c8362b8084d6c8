// Stands in for the sync-model design library's Diff (outside library, not available): the list of changes between two values.
package ianywhere.ml.design.common.diff;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Diff<T> implements Iterable<DiffOp> {
	private final List<DiffOp> _ops = new ArrayList<>();

	public void add( DiffOp op ) {
		_ops.add( op );
	}

	public int size() {
		return _ops.size();
	}

	@Override
	public Iterator<DiffOp> iterator() {
		return _ops.iterator();
	}
}
