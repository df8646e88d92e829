package History;

/**
 * Implemented by objects that want to be told when a history changes.
 * KAbstractHistory calls historyEvent() on every registered listener
 * whenever its list of history items is modified.
 */
public interface HistoryListener {

  public void historyEvent();
}
