/*
 * Builds lookup tables once, when the class loads, that map PySide2 class and module names to
 * relative documentation page paths, and answers name queries against those tables. The static
 * arrays list class names per module. The static block turns each array into a per-module table
 * mapping each name to "Module/Name.html" and the module's own name to "Module/index.html". It
 * also records every name in a set-like master table and registers each per-module table in
 * ModulesTable. Names listed under QtWidgets are then moved out of the QtGui table but keep QtGui
 * page paths; after that, the public methods only read: prefix searches scan the master table,
 * module listings read ModulesTable, and getURLTail probes the per-module tables in a fixed order.
 */
package FenvaTor.Python;

import Utilities.EnumUtils;
import Utilities.VectorUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A class for creating a permanent data structure containing information about the PySide2 API
 */
public class PySide2 {
	/**
	 * Each name here becomes a key of QtCoreTable mapped to "QtCore/<name>.html". Dotted entries
	 * such as "QStateMachine.SignalEvent" are used unchanged, so their page path keeps the dot.
	 * Order inside the array has no effect on results, because every lookup goes through a
	 * Hashtable whose enumeration order is unspecified.
	 */
	static String[] QtCore = new String[]{ "QAbstractAnimation", "QAbstractEventDispatcher",
		"QAbstractFileEngine", "QAbstractFileEngineHandler", "QAbstractFileEngineIterator",
		"QAbstractItemModel", "QAbstractListModel", "QAbstractState", "QAbstractTableModel",
		"QAbstractTransition", "QAnimationGroup", "QBasicTimer", "QBitArray", "QBuffer",
		"QByteArray", "QByteArrayMatcher", "QChildEvent", "QCoreApplication", "QCryptographicHash",
		"QDataStream", "QDate", "QDateTime", "QDir", "QDirIterator", "QDynamicPropertyChangeEvent",
		"QEasingCurve", "QElapsedTimer", "QEvent", "QEventLoop", "QEventTransition",
		"QFSFileEngine", "QFactoryInterface", "QFile", "QFileInfo", "QFileSystemWatcher",
		"QFinalState", "QGenericArgument", "QGenericReturnArgument", "QHistoryState", "QIODevice",
		"QLibraryInfo", "QLine", "QLineF", "QLocale", "QMargins", "QMetaClassInfo", "QMetaEnum",
		"QMetaMethod", "QMetaObject", "QMetaProperty", "QMimeData", "QModelIndex", "QMutex",
		"QMutexLocker", "QObject", "QParallelAnimationGroup", "QPauseAnimation",
		"QPersistentModelIndex", "QPluginLoader", "QPoint", "QPointF", "QProcess",
		"QProcessEnvironment", "QPropertyAnimation", "QReadLocker", "QReadWriteLock", "QRect",
		"QRectF", "QRegExp", "QResource", "QRunnable", "ClassInfo", "QSemaphore",
		"QSequentialAnimationGroup", "QSettings", "QSignalMapper", "QSignalTransition", "QSize",
		"QSizeF", "QSocketNotifier", "QState", "QStateMachine", "QStateMachine.SignalEvent",
		"QStateMachine.WrappedEvent", "QSysInfo", "QSystemLocale", "QSystemSemaphore", "Signal",
		"Slot", "QTemporaryFile", "QTextBoundaryFinder", "QTextCodec", "QTextCodec.ConverterState",
		"QTextDecoder", "QTextEncoder", "QTextStream", "QTextStreamManipulator", "QThread",
		"QThreadPool", "QTime", "QTimeLine", "QTimer", "QTimerEvent", "QTranslator", "QUrl",
		"QUuid", "QVariantAnimation", "QWaitCondition", "QWriteLocker", "QXmlStreamAttribute",
		"QXmlStreamAttributes", "QXmlStreamEntityDeclaration", "QXmlStreamEntityResolver",
		"QXmlStreamNamespaceDeclaration", "QXmlStreamNotationDeclaration", "QXmlStreamReader",
		"QXmlStreamWriter", "Qt", "QtConcurrent" };

	/**
	 * Many of these names also appear in the QtWidgets array below, and the static block deletes
	 * those from QtGuiTable. Only names absent from QtWidgets, for example "QColor" or "QPainter",
	 * stay listed under QtGui.
	 */
	static String[] QtGui = new String[]{ "QAbstractButton", "QAbstractGraphicsShapeItem",
		"QAbstractItemDelegate", "QAbstractItemView", "QAbstractPageSetupDialog",
		"QAbstractPrintDialog", "QAbstractProxyModel", "QAbstractScrollArea", "QAbstractSlider",
		"QAbstractSpinBox", "QAbstractTextDocumentLayout", "QAbstractTextDocumentLayout.PaintContext",
		"QAbstractTextDocumentLayout.Selection", "QAccessibleEvent", "QAction", "QActionEvent",
		"QActionGroup", "QApplication", "QBitmap", "QBoxLayout", "QBrush", "QButtonGroup",
		"QCDEStyle", "QCalendarWidget", "QCheckBox", "QCleanlooksStyle", "QClipboard",
		"QClipboardEvent", "QCloseEvent", "QColor", "QColorDialog", "QColumnView", "QComboBox",
		"QCommandLinkButton", "QCommonStyle", "QCompleter", "QConicalGradient",
		"QContextMenuEvent", "QCursor", "QDataWidgetMapper", "QDateEdit", "QDateTimeEdit",
		"QDesktopServices", "QDesktopWidget", "QDial", "QDialog", "QDialogButtonBox", "QDirModel",
		"QDockWidget", "QDoubleSpinBox", "QDoubleValidator", "QDrag", "QDragEnterEvent",
		"QDragLeaveEvent", "QDragMoveEvent", "QDropEvent", "QErrorMessage", "QFileDialog",
		"QFileIconProvider", "QFileOpenEvent", "QFileSystemModel", "QFocusEvent", "QFocusFrame",
		"QFont", "QFontComboBox", "QFontDatabase", "QFontDialog", "QFontInfo", "QFontMetrics",
		"QFontMetricsF", "QFormLayout", "QFrame", "QGesture", "QGestureEvent", "QGestureRecognizer",
		"QGradient", "QGraphicsAnchor", "QGraphicsAnchorLayout", "QGraphicsBlurEffect",
		"QGraphicsColorizeEffect", "QGraphicsDropShadowEffect", "QGraphicsEffect",
		"QGraphicsEllipseItem", "QGraphicsGridLayout", "QGraphicsItem", "QGraphicsItemAnimation",
		"QGraphicsItemGroup", "QGraphicsLayout", "QGraphicsLayoutItem", "QGraphicsLineItem",
		"QGraphicsLinearLayout", "QGraphicsObject", "QGraphicsOpacityEffect",
		"QGraphicsPathItem", "QGraphicsPixmapItem", "QGraphicsPolygonItem",
		"QGraphicsProxyWidget", "QGraphicsRectItem", "QGraphicsRotation", "QGraphicsScale",
		"QGraphicsScene", "QGraphicsSceneContextMenuEvent", "QGraphicsSceneDragDropEvent",
		"QGraphicsSceneEvent", "QGraphicsSceneHelpEvent", "QGraphicsSceneHoverEvent",
		"QGraphicsSceneMouseEvent", "QGraphicsSceneMoveEvent", "QGraphicsSceneResizeEvent",
		"QGraphicsSceneWheelEvent", "QGraphicsSimpleTextItem", "QGraphicsTextItem",
		"QGraphicsTransform", "QGraphicsView", "QGraphicsWidget", "QGridLayout", "QGroupBox",
		"QGtkStyle", "QHBoxLayout", "QHeaderView", "QHelpEvent", "QHideEvent", "QHoverEvent",
		"QIcon", "QIconDragEvent", "QIconEngine", "QIconEngineV2", "QImage", "QImageIOHandler",
		"QImageReader", "QImageWriter", "QInputContext", "QInputContextFactory", "QInputDialog",
		"QInputEvent", "QInputMethodEvent", "QInputMethodEvent.Attribute", "QIntValidator",
		"QItemDelegate", "QItemEditorCreatorBase", "QItemEditorFactory", "QItemSelection",
		"QItemSelectionModel", "QItemSelectionRange", "QKeyEvent", "QKeyEventTransition",
		"QKeySequence", "QLCDNumber", "QLabel", "QLayout", "QLayoutItem", "QLineEdit",
		"QLinearGradient", "QListView", "QListWidget", "QListWidgetItem", "QMainWindow",
		"QMatrix", "QMatrix2x2", "QMatrix2x3", "QMatrix2x4", "QMatrix3x2", "QMatrix3x3",
		"QMatrix3x4", "QMatrix4x2", "QMatrix4x3", "QMatrix4x4", "QMdiArea", "QMdiSubWindow",
		"QMenu", "QMenuBar", "QMessageBox", "QMotifStyle", "QMouseEvent", "QMouseEventTransition",
		"QMoveEvent", "QMovie", "QPageSetupDialog", "QPaintDevice", "QPaintEngine",
		"QPaintEngineState", "QPaintEvent", "QPainter", "QPainter.PixmapFragment", "QPainterPath",
		"QPainterPath.Element", "QPainterPathStroker", "QPalette", "QPanGesture", "QPen",
		"QPicture", "QPictureIO", "QPinchGesture", "QPixmap", "QPixmapCache", "QPixmapCache.Key",
		"QPlainTextDocumentLayout", "QPlainTextEdit", "QPlastiqueStyle", "QPolygon", "QPolygonF",
		"QPrintDialog", "QPrintEngine", "QPrintPreviewDialog", "QPrintPreviewWidget", "QPrinter",
		"QPrinterInfo", "QProgressBar", "QProgressDialog", "QProxyModel", "QPushButton",
		"QPyTextObject", "QQuaternion", "QRadialGradient", "QRadioButton", "QRegExpValidator",
		"QRegion", "QResizeEvent", "QRubberBand", "QScrollArea", "QScrollBar", "QSessionManager",
		"QShortcut", "QShortcutEvent", "QShowEvent", "QSizeGrip", "QSizePolicy", "QSlider",
		"QSortFilterProxyModel", "QSound", "QSpacerItem", "QSpinBox", "QSplashScreen",
		"QSplitter", "QSplitterHandle", "QStackedLayout", "QStackedWidget", "QStandardItem",
		"QStandardItemModel", "QStatusBar", "QStatusTipEvent", "QStringListModel", "QStyle",
		"QStyleFactory", "QStyleHintReturn", "QStyleHintReturnMask", "QStyleHintReturnVariant",
		"QStyleOption", "QStyleOptionButton", "QStyleOptionComboBox", "QStyleOptionComplex",
		"QStyleOptionDockWidget", "QStyleOptionDockWidgetV2", "QStyleOptionFocusRect",
		"QStyleOptionFrame", "QStyleOptionFrameV2", "QStyleOptionFrameV3",
		"QStyleOptionGraphicsItem", "QStyleOptionGroupBox", "QStyleOptionHeader",
		"QStyleOptionMenuItem", "QStyleOptionProgressBar", "QStyleOptionProgressBarV2",
		"QStyleOptionRubberBand", "QStyleOptionSizeGrip", "QStyleOptionSlider",
		"QStyleOptionSpinBox", "QStyleOptionTab", "QStyleOptionTabBarBase",
		"QStyleOptionTabBarBaseV2", "QStyleOptionTabV2", "QStyleOptionTabV3",
		"QStyleOptionTabWidgetFrame", "QStyleOptionTitleBar", "QStyleOptionToolBar",
		"QStyleOptionToolBox", "QStyleOptionToolBoxV2", "QStyleOptionToolButton",
		"QStyleOptionViewItem", "QStyleOptionViewItemV2", "QStyleOptionViewItemV3",
		"QStyleOptionViewItemV4", "QStylePainter", "QStyledItemDelegate", "QSwipeGesture",
		"QSyntaxHighlighter", "QSystemTrayIcon", "QTabBar", "QTabWidget", "QTableView",
		"QTableWidget", "QTableWidgetItem", "QTableWidgetSelectionRange", "QTabletEvent",
		"QTapAndHoldGesture", "QTapGesture", "QTextBlock", "QTextBlock.iterator", "QTextBlockFormat",
		"QTextBlockGroup", "QTextBlockUserData", "QTextBrowser", "QTextCharFormat", "QTextCursor",
		"QTextDocument", "QTextDocumentFragment", "QTextEdit", "QTextEdit.ExtraSelection",
		"QTextFormat", "QTextFragment", "QTextFrame", "QTextFrame.iterator", "QTextFrameFormat",
		"QTextImageFormat", "QTextInlineObject", "QTextItem", "QTextLayout",
		"QTextLayout.FormatRange", "QTextLength", "QTextLine", "QTextList",
		"QTextListFormat", "QTextObject", "QTextObjectInterface", "QTextOption",
		"QTextOption.Tab", "QTextTable", "QTextTableCell", "QTextTableCellFormat",
		"QTextTableFormat", "QTileRules", "QTimeEdit", "QToolBar", "QToolBarChangeEvent",
		"QToolBox", "QToolButton", "QToolTip", "QTouchEvent", "QTouchEvent.TouchPoint",
		"QTransform", "QTreeView", "QTreeWidget", "QTreeWidgetItem", "QTreeWidgetItemIterator",
		"QUndoCommand", "QUndoGroup", "QUndoStack", "QUndoView", "QVBoxLayout", "QValidator",
		"QVector2D", "QVector3D", "QVector4D", "QWhatsThis", "QWhatsThisClickedEvent",
		"QWheelEvent", "QWidget", "QWidgetAction", "QWidgetItem", "QWindowStateChangeEvent",
		"QWindowsStyle", "QWizard", "QWizardPage", "QWorkspace", "QX11EmbedContainer",
		"QX11EmbedWidget", "QX11Info" };

	/**
	 * This array and each of the following arrays feed their own loop in the static block, using
	 * the same pattern as QtCore with their own module prefix.
	 */
	static String[] QtDeclarative = new String[]{ "ListProperty", "QDeclarativeComponent",
		"QDeclarativeContext", "QDeclarativeEngine", "QDeclarativeError", "QDeclarativeExpression",
		"QDeclarativeExtensionInterface", "QDeclarativeExtensionPlugin",
		"QDeclarativeImageProvider", "QDeclarativeItem", "QDeclarativeListReference",
		"QDeclarativeNetworkAccessManagerFactory", "QDeclarativeParserStatus",
		"QDeclarativeProperty", "QDeclarativePropertyMap", "QDeclarativePropertyValueSource",
		"QDeclarativeScriptString", "QDeclarativeView" };

	static String[] QtHelp = new String[]{ "QHelpContentItem", "QHelpContentModel",
		"QHelpContentWidget", "QHelpEngine", "QHelpEngineCore", "QHelpIndexModel",
		"QHelpIndexWidget", "QHelpSearchEngine", "QHelpSearchQuery", "QHelpSearchQueryWidget",
		"QHelpSearchResultWidget" };

	/**
	 * This array is empty, so its loop adds nothing and QtMultimediaTable ends up holding only
	 * "QtMultimedia" -> "QtMultimedia/index.html". As a result,
	 * getMethodsForModule("QtMultimedia") returns just the module name.
	 */
	static String[] QtMultimedia = new String[]{};

	static String[] QtNetwork = new String[]{ "QAbstractNetworkCache", "QAbstractSocket",
		"QAuthenticator", "QFtp", "QHostAddress", "QHostInfo", "QHttp", "QHttpHeader",
		"QHttpRequestHeader", "QHttpResponseHeader", "QIPv6Address", "QLocalServer",
		"QLocalSocket", "QNetworkAccessManager", "QNetworkAddressEntry", "QNetworkCacheMetaData",
		"QNetworkConfiguration", "QNetworkConfigurationManager", "QNetworkCookie",
		"QNetworkCookieJar", "QNetworkDiskCache", "QNetworkInterface", "QNetworkProxy",
		"QNetworkProxyFactory", "QNetworkProxyQuery", "QNetworkReply", "QNetworkRequest",
		"QNetworkSession", "QSsl", "QSslCertificate", "QSslCipher", "QSslConfiguration",
		"QSslError", "QSslKey", "QSslSocket", "QTcpServer", "QTcpSocket", "QUdpSocket", "QUrlInfo" };

	static String[] QtOpenGL = new String[]{ "QGL", "QGLBuffer", "QGLColormap", "QGLContext",
		"QGLFormat", "QGLFramebufferObject", "QGLFramebufferObjectFormat", "QGLPixelBuffer",
		"QGLShader", "QGLShaderProgram", "QGLWidget" };

	static String[] QtScript = new String[]{ "QScriptClass", "QScriptClassPropertyIterator",
		"QScriptContext", "QScriptContextInfo", "QScriptEngine", "QScriptEngineAgent",
		"QScriptExtensionInterface", "QScriptExtensionPlugin", "QScriptProgram", "QScriptString",
		"QScriptValue", "QScriptValueIterator", "QScriptable" };

	static String[] QtScriptTools = new String[]{ "QScriptEngineDebugger" };

	static String[] QtSql = new String[]{ "QSql", "QSqlDatabase", "QSqlDriver",
		"QSqlDriverCreatorBase", "QSqlError", "QSqlField", "QSqlIndex", "QSqlQuery",
		"QSqlQueryModel", "QSqlRecord", "QSqlRelation", "QSqlRelationalDelegate",
		"QSqlRelationalTableModel", "QSqlResult", "QSqlTableModel" };

	static String[] QtSvg = new String[]{ "QGraphicsSvgItem", "QSvgGenerator", "QSvgRenderer",
		"QSvgWidget" };

	static String[] QtUiTools = new String[]{ "QUiLoader" };

	static String[] QtXml = new String[]{ "QDomAttr", "QDomCDATASection", "QDomCharacterData",
		"QDomComment", "QDomDocument", "QDomDocumentFragment", "QDomDocumentType", "QDomElement",
		"QDomEntity", "QDomEntityReference", "QDomImplementation", "QDomNamedNodeMap", "QDomNode",
		"QDomNodeList", "QDomNotation", "QDomProcessingInstruction", "QDomText", "QXmlAttributes",
		"QXmlContentHandler", "QXmlDTDHandler", "QXmlDeclHandler", "QXmlDefaultHandler",
		"QXmlEntityResolver", "QXmlErrorHandler", "QXmlInputSource", "QXmlLexicalHandler",
		"QXmlLocator", "QXmlNamespaceSupport", "QXmlParseException", "QXmlReader", "QXmlSimpleReader" };

	static String[] QtWebkit = new String[]{ "WebCore", "QGraphicsWebView", "QWebDatabase",
		"QWebElement", "QWebElementCollection", "QWebFrame", "QWebHistory", "QWebHistoryInterface",
		"QWebHistoryItem", "QWebHitTestResult", "QWebInspector", "QWebPage",
		"QWebPage.ChooseMultipleFilesExtensionOption", "QWebPage.ChooseMultipleFilesExtensionReturn",
		"QWebPage.ErrorPageExtensionOption", "QWebPage.ErrorPageExtensionReturn",
		"QWebPage.ExtensionOption", "QWebPage.ExtensionReturn", "QWebPluginFactory",
		"QWebPluginFactory.MimeType", "QWebPluginFactory.Plugin", "QWebSecurityOrigin",
		"QWebSettings", "QWebView" };

	/**
	 * These names are processed after QtGui: each is mapped under "QtGui/" in QtWidgetsTable and
	 * removed from QtGuiTable. Entries that QtGui never listed, such as "QKeySequenceEdit" or
	 * "QProxyStyle", simply gain a QtWidgets entry; for them the removal from QtGuiTable finds
	 * nothing to delete.
	 */
	static String[] QtWidgets = new String[]{ "QAbstractButton", "QTextEdit.ExtraSelection",
		"QAbstractGraphicsShapeItem",
		"QAbstractItemDelegate", "QAbstractItemView", "QAbstractScrollArea",
		"QAbstractSlider", "QAbstractSpinBox", "QAccessibleWidget",
		"QAction", "QActionGroup", "QApplication", "QBoxLayout", "QButtonGroup",
		"QCalendarWidget", "QCheckBox", "QColorDialog", "QColormap",
		"QColumnView", "QComboBox", "QCommandLinkButton", "QCommonStyle", "QCompleter",
		"QDataWidgetMapper", "QDateEdit",
		"QDateTimeEdit", "QDesktopWidget", "QDial", "QDialog",
		"QDialogButtonBox", "QDockWidget", "QDoubleSpinBox", "QErrorMessage",
		"QFileDialog", "QFileIconProvider", "QFileSystemModel", "QFocusFrame",
		"QFontComboBox", "QFontDialog", "QFormLayout", "QFrame", "QGesture", "QGestureEvent",
		"QGestureRecognizer", "QGraphicsAnchor", "QGraphicsAnchorLayout", "QGraphicsBlurEffect",
		"QGraphicsColorizeEffect", "QGraphicsDropShadowEffect",
		"QGraphicsEffect", "QGraphicsEllipseItem", "QGraphicsGridLayout", "QGraphicsItem",
		"QGraphicsItemGroup", "QGraphicsLayout", "QGraphicsLayoutItem", "QGraphicsLinearLayout",
		"QGraphicsLineItem", "QGraphicsObject", "QGraphicsOpacityEffect",
		"QGraphicsPathItem", "QGraphicsPixmapItem", "QGraphicsPolygonItem",
		"QGraphicsProxyWidget", "QGraphicsRectItem", "QGraphicsRotation", "QGraphicsScale",
		"QGraphicsScene", "QGraphicsSceneContextMenuEvent", "QGraphicsSceneDragDropEvent", "QGraphicsSceneEvent",
		"QGraphicsSceneHelpEvent", "QGraphicsSceneHoverEvent", "QGraphicsSceneMouseEvent",
		"QGraphicsSceneMoveEvent", "QGraphicsSceneResizeEvent", "QGraphicsSceneWheelEvent",
		"QGraphicsSimpleTextItem", "QGraphicsTextItem", "QGraphicsTransform",
		"QGraphicsView", "QGraphicsWidget", "QGridLayout", "QGroupBox", "QHBoxLayout",
		"QHeaderView", "QInputDialog", "QItemDelegate", "QItemEditorCreator",
		"QItemEditorCreatorBase", "QItemEditorFactory", "QKeyEventTransition", "QKeySequenceEdit",
		"QLabel", "QLayout", "QLayoutItem", "QLCDNumber", "QLineEdit", "QListView", "QListWidget",
		"QListWidgetItem", "QMacCocoaViewContainer", "QMacNativeWidget", "QMainWindow",
		"QMdiArea", "QMdiSubWindow", "QMenu", "QMenuBar", "QMessageBox",
		"QMouseEventTransition", "QOpenGLWidget",
		"QPanGesture", "QPinchGesture", "QPlainTextDocumentLayout", "QPlainTextEdit",
		"QProgressBar", "QProgressDialog", "QProxyStyle", "QPushButton", "QRadioButton",
		"QRubberBand", "QScrollArea",
		"QScrollBar", "QScroller", "QScrollerProperties", "QShortcut", "QSizeGrip",
		"QSizePolicy", "QSlider", "QSpacerItem", "QSpinBox", "QSplashScreen", "QSplitter",
		"QSplitterHandle", "QStackedLayout", "QStackedWidget", "QStandardItemEditorCreator", "QStatusBar",
		"QStyle", "QStyledItemDelegate", "QStyleFactory", "QStyleHintReturn",
		"QStyleHintReturnMask", "QStyleHintReturnVariant", "QStyleOption", "QStyleOptionButton",
		"QStyleOptionComboBox", "QStyleOptionComplex", "QStyleOptionDockWidget", "QStyleOptionFocusRect",
		"QStyleOptionFrame", "QStyleOptionGraphicsItem", "QStyleOptionGroupBox", "QStyleOptionHeader",
		"QStyleOptionMenuItem", "QStyleOptionProgressBar", "QStyleOptionRubberBand", "QStyleOptionSizeGrip",
		"QStyleOptionSlider", "QStyleOptionSpinBox", "QStyleOptionTab", "QStyleOptionTabBarBase",
		"QStyleOptionTabWidgetFrame", "QStyleOptionTitleBar", "QStyleOptionToolBar", "QStyleOptionToolBox",
		"QStyleOptionToolButton", "QStyleOptionViewItem", "QStylePainter", "QStylePlugin", "QSwipeGesture",
		"QSystemTrayIcon", "QTabBar",
		"QTableView", "QTableWidget", "QTableWidgetItem", "QTableWidgetSelectionRange",
		"QTabWidget", "QTapAndHoldGesture",  "QTapGesture", "QTextBrowser",
		"QTextEdit", "QTileRules", "QTimeEdit", "QToolBar", "QToolBox", "QToolButton",
		"QToolTip", "QTreeView", "QTreeWidget", "QTreeWidgetItem",
		"QTreeWidgetItemIterator", "QUndoCommand", "QUndoGroup", "QUndoStack", "QUndoView",
		"QVBoxLayout", "QWhatsThis", "QWidget",
		"QWidgetAction", "QWidgetItem", "QWizard", "QWizardPage" };

	/**
	 * Like QtMultimedia, this array is empty, so PhononTable receives only its "Phonon" index
	 * entry.
	 */
	static String[] Phonon = new String[]{};

	/**
	 * Maps each module name to its per-module table. getMethodsForModule and the two module-name
	 * methods read only this table. Its values are raw Hashtables, so code reading them gets no
	 * compile-time check of the inner key and value types. Because the table is public, entries
	 * added or removed elsewhere change what those methods return.
	 */
	public static Hashtable<String, Hashtable> ModulesTable = new Hashtable<String, Hashtable>();
	/**
	 * Per-module tables: each key is a class name or the module name, and each value is a page
	 * path relative to a documentation root, e.g. "QtCore/QTimer.html". They are private and
	 * reachable from outside only through ModulesTable or getURLTail.
	 */
	private static Hashtable<String, String> QtCoreTable = new Hashtable<String, String>();
	private static Hashtable<String, String> QtGuiTable = new Hashtable<String, String>();
	private static Hashtable<String, String> QtDeclarativeTable = new Hashtable<String, String>();
	private static Hashtable<String, String> QtHelpTable = new Hashtable<String, String>();
	private static Hashtable<String, String> QtMultimediaTable = new Hashtable<String, String>();
	private static Hashtable<String, String> QtNetworkTable = new Hashtable<String, String>();
	private static Hashtable<String, String> QtOpenGLTable = new Hashtable<String, String>();
	private static Hashtable<String, String> QtScriptTable = new Hashtable<String, String>();
	private static Hashtable<String, String> QtScriptToolsTable = new Hashtable<String, String>();
	private static Hashtable<String, String> QtSqlTable = new Hashtable<String, String>();
	private static Hashtable<String, String> QtSvgTable = new Hashtable<String, String>();
	private static Hashtable<String, String> QtUiToolsTable = new Hashtable<String, String>();
	private static Hashtable<String, String> QtXmlTable = new Hashtable<String, String>();
	private static Hashtable<String, String> QtWebkitTable = new Hashtable<String, String>();
	private static Hashtable<String, String> PhononTable = new Hashtable<String, String>();
	private static Hashtable<String, String> QtWidgetsTable = new Hashtable<String, String>();
	/**
	 * Each value equals its key, so this table acts as a set. It holds every name from all the
	 * arrays plus the 16 module names, and a name listed in several modules collapses into one
	 * key. Only its keys are read, by the two prefix-search methods.
	 */
	public static Hashtable<String, String> PySide2MasterTable = new Hashtable<String, String>();

	static {
		// Each module loop maps a name to "<Module>/<name>.html" in that module's table and
		// records the name in the master table. For example, "QTimer" becomes QtCoreTable "QTimer"
		// -> "QtCore/QTimer.html" and master "QTimer" -> "QTimer".
		for (int n = 0; n < QtCore.length; n++) {
			QtCoreTable.put(QtCore[n], "QtCore/" + QtCore[n] + ".html");
			PySide2MasterTable.put(QtCore[n], QtCore[n]);
		}
		// The module name is a lookup key as well. getURLTail("QtCore") therefore yields
		// "QtCore/index.html", and "QtCore" appears in the result of
		// getMethodsForModule("QtCore").
		QtCoreTable.put("QtCore", "QtCore/index.html");

		for (int n = 0; n < QtGui.length; n++) {
			QtGuiTable.put(QtGui[n], "QtGui/" + QtGui[n] + ".html");
			PySide2MasterTable.put(QtGui[n], QtGui[n]);
		}
		QtGuiTable.put("QtGui", "QtGui/index.html");
		// QtGuiTable also answers for "QtWidgets", pointing at the QtGui index. getURLTail checks
		// QtGuiTable before QtWidgetsTable, so this is the entry returned for "QtWidgets"; its
		// value matches the one stored in QtWidgetsTable, so the result is the same either way. It
		// also makes getMethodsForModule("QtGui") include "QtWidgets".
		QtGuiTable.put("QtWidgets", "QtGui/index.html");

		for (int n = 0; n < QtDeclarative.length; n++) {
			QtDeclarativeTable.put(QtDeclarative[n], "QtDeclarative/" + QtDeclarative[n] + ".html");
			PySide2MasterTable.put(QtDeclarative[n], QtDeclarative[n]);
		}
		QtDeclarativeTable.put("QtDeclarative", "QtDeclarative/index.html");

		for (int n = 0; n < QtHelp.length; n++) {
			QtHelpTable.put(QtHelp[n], "QtHelp/" + QtHelp[n] + ".html");
			PySide2MasterTable.put(QtHelp[n], QtHelp[n]);
		}
		QtHelpTable.put("QtHelp", "QtHelp/index.html");

		// This loop runs zero times because the array is empty, but it keeps the same shape as the
		// other modules, so names added to the array are picked up without further changes.
		for (int n = 0; n < QtMultimedia.length; n++) {
			QtMultimediaTable.put(QtMultimedia[n], "QtMultimedia/" + QtMultimedia[n] + ".html");
			PySide2MasterTable.put(QtMultimedia[n], QtMultimedia[n]);
		}
		QtMultimediaTable.put("QtMultimedia", "QtMultimedia/index.html");

		for (int n = 0; n < QtNetwork.length; n++) {
			QtNetworkTable.put(QtNetwork[n], "QtNetwork/" + QtNetwork[n] + ".html");
			PySide2MasterTable.put(QtNetwork[n], QtNetwork[n]);
		}
		QtNetworkTable.put("QtNetwork", "QtNetwork/index.html");

		for (int n = 0; n < QtOpenGL.length; n++) {
			QtOpenGLTable.put(QtOpenGL[n], "QtOpenGL/" + QtOpenGL[n] + ".html");
			PySide2MasterTable.put(QtOpenGL[n], QtOpenGL[n]);
		}
		QtOpenGLTable.put("QtOpenGL", "QtOpenGL/index.html");

		for (int n = 0; n < QtScript.length; n++) {
			QtScriptTable.put(QtScript[n], "QtScript/" + QtScript[n] + ".html");
			PySide2MasterTable.put(QtScript[n], QtScript[n]);
		}
		QtScriptTable.put("QtScript", "QtScript/index.html");

		for (int n = 0; n < QtScriptTools.length; n++) {
			QtScriptToolsTable.put(QtScriptTools[n], "QtScriptTools/" + QtScriptTools[n] + ".html");
			PySide2MasterTable.put(QtScriptTools[n], QtScriptTools[n]);
		}
		QtScriptToolsTable.put("QtScriptTools", "QtScriptTools/index.html");

		for (int n = 0; n < QtSql.length; n++) {
			QtSqlTable.put(QtSql[n], "QtSql/" + QtSql[n] + ".html");
			PySide2MasterTable.put(QtSql[n], QtSql[n]);
		}
		QtSqlTable.put("QtSql", "QtSql/index.html");

		for (int n = 0; n < QtSvg.length; n++) {
			QtSvgTable.put(QtSvg[n], "QtSvg/" + QtSvg[n] + ".html");
			PySide2MasterTable.put(QtSvg[n], QtSvg[n]);
		}
		QtSvgTable.put("QtSvg", "QtSvg/index.html");

		for (int n = 0; n < QtUiTools.length; n++) {
			QtUiToolsTable.put(QtUiTools[n], "QtUiTools/" + QtUiTools[n] + ".html");
			PySide2MasterTable.put(QtUiTools[n], QtUiTools[n]);
		}
		QtUiToolsTable.put("QtUiTools", "QtUiTools/index.html");

		for (int n = 0; n < QtXml.length; n++) {
			QtXmlTable.put(QtXml[n], "QtXml/" + QtXml[n] + ".html");
			PySide2MasterTable.put(QtXml[n], QtXml[n]);
		}
		QtXmlTable.put("QtXml", "QtXml/index.html");

		for (int n = 0; n < QtWebkit.length; n++) {
			QtWebkitTable.put(QtWebkit[n], "QtWebkit/" + QtWebkit[n] + ".html");
			PySide2MasterTable.put(QtWebkit[n], QtWebkit[n]);
		}
		QtWebkitTable.put("QtWebkit", "QtWebkit/index.html");

		for (int n = 0; n < Phonon.length; n++) {
			PhononTable.put(Phonon[n], "Phonon/" + Phonon[n] + ".html");
			PySide2MasterTable.put(Phonon[n], Phonon[n]);
		}
		// Phonon gets only this index entry, which the master table also receives near the end of
		// the block.
		PhononTable.put("Phonon", "Phonon/index.html");

		// QtWidgets classes are moved out of QtGui, but their docs stay under QtGui
		for (int n = 0; n < QtWidgets.length; n++) {
			// The path uses the "QtGui/" prefix rather than "QtWidgets/", e.g. "QPushButton" ->
			// "QtGui/QPushButton.html".
			QtWidgetsTable.put(QtWidgets[n], "QtGui/" + QtWidgets[n] + ".html");
			// This removal must run after the QtGui loop; if it ran earlier, the QtGui loop would
			// put the names back. Since both tables hold the same "QtGui/<name>.html" path, the
			// visible effect is on module listings: getMethodsForModule("QtGui") then omits widget
			// classes such as "QPushButton".
			QtGuiTable.remove(QtWidgets[n]);
			// For names already added by the QtGui loop, this put replaces an identical value, so
			// the master table is unchanged.
			PySide2MasterTable.put(QtWidgets[n], QtWidgets[n]);
		}
		// This index entry makes getMethodsForModule("QtWidgets") include "QtWidgets" itself, with
		// the same index path that QtGuiTable gives.
		QtWidgetsTable.put("QtWidgets", "QtGui/index.html");

		// The tables are registered only after they are filled. ModulesTable stores references, so
		// later changes to a per-module table also show through ModulesTable. These 16 keys are
		// exactly the names the module-name methods return.
		ModulesTable.put("QtCore", QtCoreTable);
		ModulesTable.put("QtGui", QtGuiTable);
		ModulesTable.put("QtDeclarative", QtDeclarativeTable);
		ModulesTable.put("QtHelp", QtHelpTable);
		ModulesTable.put("QtMultimedia", QtMultimediaTable);
		ModulesTable.put("QtNetwork", QtNetworkTable);
		ModulesTable.put("QtOpenGL", QtOpenGLTable);
		ModulesTable.put("QtScript", QtScriptTable);
		ModulesTable.put("QtScriptTools", QtScriptToolsTable);
		ModulesTable.put("QtSql", QtSqlTable);
		ModulesTable.put("QtSvg", QtSvgTable);
		ModulesTable.put("QtUiTools", QtUiToolsTable);
		ModulesTable.put("QtXml", QtXmlTable);
		ModulesTable.put("QtWebkit", QtWebkitTable);
		ModulesTable.put("Phonon", PhononTable);
		ModulesTable.put("QtWidgets", QtWidgetsTable);

		// Module names go into the master table too, so prefix searches match them. For example,
		// getAllPySiders("QtS") returns "QtScript", "QtScriptTools", "QtSql" and "QtSvg", since no
		// class name in the arrays starts with "QtS".
		PySide2MasterTable.put("QtCore", "QtCore");
		PySide2MasterTable.put("QtGui", "QtGui");
		PySide2MasterTable.put("QtDeclarative", "QtDeclarative");
		PySide2MasterTable.put("QtHelp", "QtHelp");
		PySide2MasterTable.put("QtMultimedia", "QtMultimedia");
		PySide2MasterTable.put("QtNetwork", "QtNetwork");
		PySide2MasterTable.put("QtOpenGL", "QtOpenGL");
		PySide2MasterTable.put("QtScript", "QtScript");
		PySide2MasterTable.put("QtScriptTools", "QtScriptTools");
		PySide2MasterTable.put("QtSql", "QtSql");
		PySide2MasterTable.put("QtSvg", "QtSvg");
		PySide2MasterTable.put("QtUiTools", "QtUiTools");
		PySide2MasterTable.put("QtXml", "QtXml");
		PySide2MasterTable.put("QtWebkit", "QtWebkit");
		PySide2MasterTable.put("Phonon", "Phonon");
		PySide2MasterTable.put("QtWidgets", "QtWidgets");
	}

	/**
	 * Returns all entries of the module name module
	 * @param module The name of the module
	 * @return The entries of that module, or null if the module is unknown
	 */
	public static String[] getMethodsForModule(String module) {
		// Hashtable.containsKey throws NullPointerException for a null argument, so a null module
		// raises an exception instead of returning null. The match is case-sensitive: "qtcore" is
		// unknown and yields null.
		if (!ModulesTable.containsKey(module)) return null;

		// Only the keys of this table are used, so the declared value type never comes into play
		// here.
		Hashtable<String, Hashtable> table = ModulesTable.get(module);
		// Keys come in Hashtable enumeration order, which is unspecified; callers that need sorted
		// output must sort. The module's own name is included, e.g. "QtSvg" gives
		// QGraphicsSvgItem, QSvgGenerator, QSvgRenderer, QSvgWidget and QtSvg. "QtGui" gives only
		// names not moved to QtWidgets, plus "QtGui" and "QtWidgets".
		return EnumUtils.toStringArray(table.keys());
	}

	/**
	 * Returns whether a key starting with StartText is contained in the PySide2 Master Table
	 * 
	 * @param StartText the text to search for
	 * @return whether StartText was discovered
	 */
	public static boolean pySideTableContains(String StartText) {
		// A linear scan over every master key, so each call costs time proportional to the table
		// size. The prefix test is case-sensitive. An empty StartText matches any key and so
		// returns true, while a null StartText makes String.startsWith throw NullPointerException.
		Enumeration e = PySide2MasterTable.keys();
		// The scan returns on the first key with the prefix, so the cost depends on where a match
		// falls in enumeration order.
		while (e.hasMoreElements())
			if (((String) e.nextElement()).startsWith(StartText)) return true;
		// This is reached only when no class or module name has the prefix, e.g. "QZ" or "qt".
		return false;
	}

	/**
	 * Returns all the keys in PySide2Master starting with the given text input
	 * @param StartText the text to search for
	 * @return all the PySide2 keys starting with the text, or null if there are none
	 */
	public static String[] getAllPySiders(String StartText) {
		// Matches are collected in enumeration order; since Hashtable keys are unique, no name is
		// added twice.
		Vector<String> tmp = new Vector<String>();
		Enumeration e = PySide2MasterTable.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			// For example, "QSvg" adds QSvgGenerator, QSvgRenderer and QSvgWidget, but not
			// "QtSvg", because the test is case-sensitive and the prefix is literal.
			if (key.startsWith(StartText)) tmp.add(key);
		}
		// No match gives null rather than an empty array, so callers must check for null. An empty
		// StartText matches every key, and a null one throws from startsWith.
		return tmp.size() == 0 ? null : VectorUtils.toStringArray(tmp);
	}

	/**
	 * Returns the module names for PySide2 module for Qt5
	 * @return the module names for the Qt5 modules
	 */
	public static String[] getPyQt5ModuleNames() {
		// Returns all 16 module names, including "QtWidgets" and the empty "QtMultimedia" and
		// "Phonon" modules, in unspecified order.
		return EnumUtils.toStringArray(ModulesTable.keys());
	}

	/**
	 * Returns the module names for PySide2 module for Qt4
	 * @return the module names for the Qt4 modules
	 */
	public static String[] getPyQt4ModuleNames() {
		// The same 16 names as getPyQt5ModuleNames, before filtering.
		String[] names = EnumUtils.toStringArray(ModulesTable.keys());

		// because there is no "QtWidgets" module for Qt4:
		Vector<String> v = new Vector<String>();
		// Only the exact string "QtWidgets" is dropped, leaving 15 names in enumeration order. The
		// "QtWidgets" key inside QtGuiTable is not affected, because this method works only on
		// module names.
		for (int n = 0; n < names.length; n++)
			if (!names[n].equals("QtWidgets")) v.add(names[n]);

		return VectorUtils.toStringArray(v);
	}

	/**
	 * Returns the tail part of the URL that will fetch the item's description
	 * 
	 * @param name the name to look up
	 * @return the tail part of the URL for that name, or null if it is unknown
	 */
	public static String getURLTail(String name) {
		// The tables are probed in a fixed order and the first non-null value wins; each hit reads
		// its table twice. Order matters only for keys held by more than one table, namely
		// "QtWidgets", which QtGuiTable answers first. Hashtable.get throws NullPointerException
		// for a null name. Example: "QSqlQuery" misses the nine tables before QtSql and returns
		// "QtSql/QSqlQuery.html".
		if (QtCoreTable.get(name) != null) return QtCoreTable.get(name);
		if (QtGuiTable.get(name) != null) return QtGuiTable.get(name);
		if (QtDeclarativeTable.get(name) != null) return QtDeclarativeTable.get(name);
		if (QtHelpTable.get(name) != null) return QtHelpTable.get(name);
		if (QtMultimediaTable.get(name) != null) return QtMultimediaTable.get(name);
		if (QtNetworkTable.get(name) != null) return QtNetworkTable.get(name);
		if (QtOpenGLTable.get(name) != null) return QtOpenGLTable.get(name);
		if (QtScriptTable.get(name) != null) return QtScriptTable.get(name);
		if (QtScriptToolsTable.get(name) != null) return QtScriptToolsTable.get(name);
		if (QtSqlTable.get(name) != null) return QtSqlTable.get(name);
		if (QtSvgTable.get(name) != null) return QtSvgTable.get(name);
		if (QtUiToolsTable.get(name) != null) return QtUiToolsTable.get(name);
		if (QtXmlTable.get(name) != null) return QtXmlTable.get(name);
		if (QtWebkitTable.get(name) != null) return QtWebkitTable.get(name);
		if (PhononTable.get(name) != null) return PhononTable.get(name);
		// Widget classes resolve here because they were removed from QtGuiTable, e.g.
		// "QPushButton" -> "QtGui/QPushButton.html".
		if (QtWidgetsTable.get(name) != null) return QtWidgetsTable.get(name);
		// Unknown or differently cased names, such as "qpushbutton", end here with null.
		return null;
	}
}
