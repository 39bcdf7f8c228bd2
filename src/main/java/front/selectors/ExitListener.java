package front.selectors;

public interface ExitListener {
	void exitEventOccurred();
} // End interface.
