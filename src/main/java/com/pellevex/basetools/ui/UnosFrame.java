package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.StampaPodatakaAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;

/**
 * Base of every data-entry screen. The constructor builds the buttons and the list first, then
 * calls initComponents() and layoutComponents(Container) of the subclass, so fields a subclass
 * creates in initComponents must have no initializers.
 * <p>
 * Data access is static: dodajUslov/dodajUpis collect the conditions and the values of the next
 * table call, and readTab, findCol, insertTab and deleteTab use them and clear them.
 * <p>
 * Button order in pnlButtons: 0 Upis, 1 Štampa, 2 Brisanje, 3 Izlaz. Upis runs
 * unosIspravanDo(button), saEkrana(), upis() and, when it succeeds, posleUspeleAkcije(); Brisanje
 * runs deletePressed(button), which calls brisanje() and then posleUspeleAkcije(); Štampa runs
 * printPressed(button).
 */
public abstract class UnosFrame extends JInternalFrame implements IUnosFrame, IBlokZaUnosPodataka, ActionListener {

    private static final long serialVersionUID = 1L;

    /** The running application; the last screen built sets it. */
    public static Application application;
    /** One-shot flag shared by the browse listeners and naEkran of the screens. */
    public static Potvrda potvrda = new Potvrda();

    public static Color pozadina = new Color(127, 180, 247);
    public static Color bojaReadOnlyPolja = new Color(127, 180, 247);
    public static Color bojaDugmeta = new Color(97, 168, 255);
    public static Color bojaNatpisaDugmeta = new Color(0, 0, 160);
    public static Color bojaLabela = new Color(0, 0, 157);
    public static Color bojaMreze = Color.white;
    public static Font fontLabela = new Font("SansSerif", Font.BOLD, 12);
    public static Font fontPolja = new Font("SansSerif", Font.PLAIN, 12);
    /** The font of the screens' radio buttons and check boxes. */
    public static Font fontRadioButtona = new Font("SansSerif", Font.BOLD, 12);

    /**
     * Conditions of the next table call, in the order given: a column name, or a column name with
     * an operator at its end ("DATUMOD<=", "DOK <> ", "NAZIV LIKE"), and its value.
     */
    private static final List<String> usloviKolone = new ArrayList<String>();
    private static final List<Object> usloviVrijednosti = new ArrayList<Object>();
    /** Values (column, value) written by the next insertTab. */
    private static final List<String> upisiKolone = new ArrayList<String>();
    private static final List<Object> upisiVrijednosti = new ArrayList<Object>();
    /** The same lists under the names some screens use (e.g. to clear them). */
    protected static final List<String> paramsUslovPolje = usloviKolone;
    protected static final List<Object> paramsUslovVrijednost = usloviVrijednosti;
    protected static final List<String> paramsUpisPolje = upisiKolone;
    protected static final List<Object> paramsUpisVrijednost = upisiVrijednosti;
    /** A condition column ending in an operator. */
    private static final Pattern OPERATOR = Pattern.compile("^(.*?)\\s*(<=|>=|<>|!=|<|>|=|\\s+LIKE)$",
            Pattern.CASE_INSENSITIVE);

    /** Set by citanje(): whether a row for the key on screen exists. */
    protected boolean slogPronadjen = false;
    /** Set by citanjeStavke(): whether the item row exists. */
    protected boolean stavkaPronadjena = false;
    /** Set by citanjeTab2(): whether the row of the second table exists. */
    protected boolean spoljnaPronadjena = false;

    /** The partner code of the report being printed, for the print dialog. */
    public static int komtZaStampu = 0;

    protected JPanel pnlButtons;
    /** A read-only help line at the bottom of the screen. */
    protected JTextField txtPomoc;
    protected JTable tblSpisak;
    /** The second and third lists of screens that show more than one (made by getTable1/getTable2). */
    protected JTable tblSpisak1;
    protected JTable tblSpisak2;
    protected Dimension frameSize;
    /** Holds the title of the screen (setTitle keeps it). */
    protected javax.swing.JLabel lNaziv;
    private JDialog ownerDialog;
    /** The whole content of the screen (the panel buildContent fills). */
    protected JPanel pnlGlavni;
    /** The panel of the entry fields (layoutComponents / layoutComponentsUnos). */
    protected JPanel pnlUnos;
    /** The panel of the totals under the list (document screens). */
    protected JPanel pnlSaldo;
    /** A panel of the screen that is coloured with pnlUnos and pnlSaldo (the whole content unless the subclass sets it). */
    protected JPanel panelU;
    /** Fields shown beside the title (lNaziv) in the title bar that podesiNaslov puts on top. */
    protected JPanel panelPoljaZaNaslov = createFlowPane();
    /** The height of the item list of a document screen (the height given to the constructor). */
    protected int mrezaHPromet;
    /** The colour scheme of the screen (0 the default); postaviBoje applies it. */
    protected int opcijaBoja;
    /** The picture set by podesiPozadinskuSliku. */
    protected javax.swing.ImageIcon pozadinskaSlika;
    /** Whether the screen may be closed now (setCanClose); canClose() reads it. */
    private boolean mozeZatvoriti = true;

    public UnosFrame(Application aApp) {
        this(aApp, 0, 0);
    }

    public UnosFrame(Application aApp, int aHeight) {
        this(aApp, 0, aHeight);
    }

    /**
     * aWidth and aHeight size the list; 0 keeps the default.
     */
    public UnosFrame(Application aApp, int aWidth, int aHeight) {
        super("", true, true, true, true);
        if (aApp != null) {
            application = aApp;
        }
        frameSize = new Dimension(aWidth > 0 ? aWidth : 600, aHeight > 0 ? aHeight : 200);
        mrezaHPromet = frameSize.height;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        lNaziv = new javax.swing.JLabel("");
        prijeKomponenti();
        pnlButtons = createButtonPane();
        tblSpisak = createTable();
        if (tblSpisak != null && tblSpisak.getName() == null) {
            tblSpisak.setName("tblSpisak");
        }
        txtPomoc = new JTextField();
        txtPomoc.setEditable(false);
        txtPomoc.setFocusable(false);
        txtPomoc.setBorder(null);
        txtPomoc.setOpaque(false);
        initComponents();
        JPanel glavni = new JPanel();
        pnlGlavni = glavni;
        buildContent(glavni);
        if (pnlUnos == null) {
            pnlUnos = glavni;
        }
        if (pnlSaldo == null) {
            pnlSaldo = glavni;
        }
        // Screens colour panelU with pnlUnos and pnlSaldo (e.g. by warehouse); unless the
        // subclass made its own, it is the whole content.
        if (panelU == null) {
            panelU = glavni;
        }
        // A screen that made one of its own panels the content pane while laying out gets a new
        // one here, so the whole content still goes into the frame.
        if (javax.swing.SwingUtilities.isDescendingFrom(getContentPane(), glavni)) {
            setContentPane(new JPanel());
        }
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(glavni, BorderLayout.CENTER);
        getContentPane().add(txtPomoc, BorderLayout.SOUTH);
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameOpened(InternalFrameEvent e) {
                onShow();
            }

            @Override
            public void internalFrameActivated(InternalFrameEvent e) {
                onActivate();
            }

            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                onClose();
            }
        });
        initFrame();
    }

    /**
     * Runs first in the constructor, before the buttons and fields exist: a base class sets up
     * here what its subclasses' initComponents may use. Fields set here must have no initializer.
     */
    protected void prijeKomponenti() {
    }

    /** Runs at the end of the constructor, once the screen is built; nothing by default. */
    protected void initFrame() {
    }

    @Override
    public void setTitle(String aTitle) {
        super.setTitle(aTitle);
        if (lNaziv != null) {
            lNaziv.setText(aTitle);
        }
    }

    /** Creates the fields of the screen. */
    protected abstract void initComponents();

    /** Lays the parts of the screen out in the content pane. */
    protected void buildContent(Container aContainer) {
        aContainer.setLayout(new BorderLayout());
        JPanel north = createBorderPane(false);
        JPanel polja = createFlowPane();
        pnlUnos = polja;
        layoutComponents(polja);
        north.add(polja, BorderLayout.CENTER);
        north.add(pnlButtons, BorderLayout.SOUTH);
        aContainer.add(north, BorderLayout.NORTH);
        aContainer.add(wrapTable(tblSpisak, frameSize), BorderLayout.CENTER);
    }

    /** Lays the fields out in aContainer. */
    protected void layoutComponents(Container aContainer) {
    }

    // ---------------------------------------------------------------- template methods

    /** Runs once when the screen opens: sets the list query and configures the list. */
    public void onShow() {
    }

    public void onActivate() {
    }

    public void onClose() {
    }

    /** Common list settings; subclasses set their columns and then call it. */
    protected void configureTable() {
        tblSpisak.setFont(fontPolja);
        if (tblSpisak.getTableHeader() != null) {
            tblSpisak.getTableHeader().setReorderingAllowed(false);
        }
    }

    /** configureTable(), then every column's width times aFaktor (e.g. 0.8 on a narrower layout). */
    protected void configureTable(double aFaktor) {
        configureTable();
        skalirajKolone(tblSpisak, aFaktor);
    }

    /** configureTable1(), then every column's width of the second list times aFaktor. */
    protected void configureTable1(double aFaktor) {
        configureTable1();
        skalirajKolone(tblSpisak1, aFaktor);
    }

    /** configureTable2(), then every column's width of the third list times aFaktor. */
    protected void configureTable2(double aFaktor) {
        configureTable2();
        skalirajKolone(tblSpisak2, aFaktor);
    }

    private static void skalirajKolone(JTable aTable, double aFaktor) {
        if (aTable == null || aFaktor <= 0) {
            return;
        }
        javax.swing.table.TableColumnModel m = aTable.getColumnModel();
        for (int i = 0; i < m.getColumnCount(); i++) {
            javax.swing.table.TableColumn c = m.getColumn(i);
            c.setPreferredWidth((int) Math.round(c.getPreferredWidth() * aFaktor));
        }
    }

    /** Common settings of the second list (tblSpisak1, made by getTable1); subclasses set its columns. */
    protected void configureTable1() {
        if (tblSpisak1 != null) {
            tblSpisak1.setFont(fontPolja);
            if (tblSpisak1.getTableHeader() != null) {
                tblSpisak1.getTableHeader().setReorderingAllowed(false);
            }
        }
    }

    /** Common settings of the third list (tblSpisak2, made by getTable2). */
    protected void configureTable2() {
        if (tblSpisak2 != null) {
            tblSpisak2.setFont(fontPolja);
            if (tblSpisak2.getTableHeader() != null) {
                tblSpisak2.getTableHeader().setReorderingAllowed(false);
            }
        }
    }

    /**
     * Puts the title bar on top of the screen: the title (lNaziv) in a font of size aVelicina and
     * the fields of panelPoljaZaNaslov beside it.
     */
    public void podesiNaslov(int aVelicina) {
        podesiNaslov(aVelicina, "");
    }

    /** As podesiNaslov(aVelicina), with aDodatak (e.g. a running discount) shown after the title. */
    public void podesiNaslov(int aVelicina, String aDodatak) {
        lNaziv.setFont(lNaziv.getFont().deriveFont((float) Math.max(aVelicina, 1)));
        if (naslovDodatak == null) {
            naslovDodatak = new javax.swing.JLabel();
            naslovDodatak.setForeground(bojaLabela);
        }
        naslovDodatak.setFont(lNaziv.getFont());
        naslovDodatak.setText(aDodatak == null ? "" : aDodatak);
        if (naslovnaTraka == null) {
            naslovnaTraka = createFlowPane();
            naslovnaTraka.add(lNaziv);
            naslovnaTraka.add(naslovDodatak);
            naslovnaTraka.add(panelPoljaZaNaslov);
            getContentPane().add(naslovnaTraka, BorderLayout.NORTH);
        }
        naslovnaTraka.revalidate();
    }

    private JPanel naslovnaTraka;
    private javax.swing.JLabel naslovDodatak;

    /** Applies the colour scheme: the screen's panels take the background colour pozadina. */
    public void postaviBoje() {
        for (JPanel p : new JPanel[] { pnlGlavni, pnlUnos, pnlSaldo, panelPoljaZaNaslov }) {
            if (p != null) {
                p.setBackground(pozadina);
            }
        }
    }

    /** Sets the picture aPutanja (from ImageCache) as the screen's background picture. */
    public void podesiPozadinskuSliku(String aPutanja) {
        pozadinskaSlika = com.pellevex.basetools.util.ImageCache.getIcon(aPutanja);
    }

    /** Sets the background of the screen's panels (pozadina); subclasses colour their own parts. */
    public void podesiPozadinu() {
        postaviBoje();
    }

    /** Whether the screen may be closed now; Izlaz closes it only then. */
    public boolean canClose() {
        return mozeZatvoriti;
    }

    public void setCanClose(boolean aMoze) {
        mozeZatvoriti = aMoze;
    }

    public boolean getCanClose() {
        return mozeZatvoriti;
    }

    /** Copies the fields into the screen's variables. */
    public void saEkrana() {
    }

    /** Shows the screen's variables in the fields. */
    public void naEkran() {
    }

    public void naEkranStavku() {
    }

    public void naEkranTab2() {
    }

    /** Checks the fields in screen order up to aKontrola; false stops the action. */
    public boolean unosIspravanDo(Component aKontrola) {
        return true;
    }

    public boolean citanje() {
        return false;
    }

    public boolean citanjeStavke() {
        return false;
    }

    public boolean citanjeTab2() {
        return false;
    }

    public boolean upis() {
        return false;
    }

    public boolean brisanje() {
        return false;
    }

    /** Runs after a successful upis or brisanje. */
    public void posleUspeleAkcije() {
    }

    /** A list row was clicked; aEditMode is true on a double click. */
    protected void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    }

    /**
     * A row of list aTablename ("tblSpisak", "tblSpisak1", "tblSpisak2": the list's name) was
     * clicked in column aColumnName; called after onItemSelect(row, column, edit). By default it
     * passes on to onItemSelect(aRow, aColumnName, aEditMode).
     */
    public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
        onItemSelect(aRow, aColumnName, aEditMode);
    }

    /** A list row was clicked in column aColumnName (its header). */
    public void onItemSelect(int aRow, String aColumnName, boolean aEditMode) {
    }

    /** A row's selection was left (for screens whose list reports it). */
    public void onItemDeselect(int aRow, int aColumn, boolean aEditMode) {
    }

    /** The character aZnak was typed into row aRow, column aColumn of the list. */
    public void onItemInput(int aRow, int aColumn, char aZnak) {
    }

    /** Field aKontrola lost the focus to aSledeca; nothing by default. */
    protected void lostFocus(Component aKontrola, Component aSledeca) {
    }

    public void onDesniKlik(int aRow, int aColumn, boolean aEditMode) {
    }

    /** Recomputes the totals shown under the list. */
    public void podesiSaldo() {
    }

    /** Builds the posting rows of a posting screen. */
    public void konstruisiKnjizenje() {
    }

    /** Radio buttons and other controls of a screen may send their events here. */
    @Override
    public void actionPerformed(ActionEvent e) {
    }

    /** Upis: checks every field, takes the screen and writes. */
    public void savePressed(Component aKontrola) {
        if (!unosIspravanDo(aKontrola)) {
            return;
        }
        saEkrana();
        if (upis()) {
            posleUspeleAkcije();
        }
    }

    /** Brisanje: deletes and, on success, runs posleUspeleAkcije. */
    public void deletePressed(Component aKontrola) {
        saEkrana();
        if (brisanje()) {
            posleUspeleAkcije();
        }
    }

    /** Štampa. */
    public void printPressed(Component aKontrola) {
    }

    /** Report buttons (IzvStampaPodatakaAction, DoActionMreza) call this. */
    public void printPressed(Component aKontrola, String aName, String aReport) {
    }

    /** Izlaz. */
    public void exitPressed(Component aKontrola) {
        if (!canClose()) {
            return;
        }
        close();
    }

    /** Closes the screen, or the dialog that holds it. */
    public void close() {
        if (ownerDialog != null) {
            ownerDialog.setVisible(false);
            ownerDialog.dispose();
        }
        dispose();
    }

    // ---------------------------------------------------------------- accessors

    public final JTable getTable() {
        return tblSpisak;
    }

    /** The list, sized aWidth by aHeight. */
    public JTable getTable(int aWidth, int aHeight) {
        frameSize = new Dimension(aWidth, aHeight);
        tblSpisak.setPreferredScrollableViewportSize(frameSize);
        return tblSpisak;
    }

    /** The list, aHeight high (the width as given to the constructor). */
    public JTable getTable(int aHeight) {
        return getTable(frameSize.width, aHeight);
    }

    /** The list; the flag does not change it. */
    public JTable getTable(boolean aOznaka) {
        return tblSpisak;
    }

    /** As getTable(aWidth, aHeight, aEditor); aKolona is not used by the base. */
    public JTable getTable(int aWidth, int aHeight, javax.swing.table.TableCellEditor aEditor, int aKolona) {
        return getTable(aWidth, aHeight, aEditor);
    }

    /** The list aHeight high, its Double cells edited and shown in the format aFormat (when given). */
    public JTable getTable(String aFormat, int aHeight) {
        postaviFormat(aFormat);
        return getTable(aHeight);
    }

    /**
     * The list, its Double cells in the format aFormat (when given) and its rows drawn red where
     * columns aKolona1 and aKolona2 differ (as getTable(aKolona1, aKolona2, 1)).
     */
    public JTable getTable(String aFormat, int aKolona1, int aKolona2) {
        postaviFormat(aFormat);
        return getTable(aKolona1, aKolona2, 1);
    }

    private void postaviFormat(String aFormat) {
        if (aFormat != null && aFormat.length() > 0) {
            tblSpisak.setDefaultEditor(Double.class, new com.pellevex.basetools.table.DoubleEditor(aFormat));
            tblSpisak.setDefaultRenderer(Double.class, new com.pellevex.basetools.table.ColRowRender(aFormat));
        }
    }

    /** The list with aEditor as the editor of its Integer (IntegerEditor) or Double cells. */
    public JTable getTable(int aWidth, int aHeight, javax.swing.table.TableCellEditor aEditor) {
        getTable(aWidth, aHeight);
        tblSpisak.setDefaultEditor(aEditor instanceof com.pellevex.basetools.table.IntegerEditor ? Integer.class
                : Double.class, aEditor);
        return tblSpisak;
    }

    /**
     * The list, its rows drawn red where columns aKolona1 and aKolona2 differ (see
     * ColRowRender.postaviKoloneZaUporedivanjeZbogCrvenogReda).
     */
    public JTable getTable(int aKolona1, int aKolona2, double aFaktor) {
        if (tblSpisak.getDefaultRenderer(Double.class) instanceof com.pellevex.basetools.table.ColRowRender) {
            ((com.pellevex.basetools.table.ColRowRender) tblSpisak.getDefaultRenderer(Double.class))
                    .postaviKoloneZaUporedivanjeZbogCrvenogReda(aKolona1, aKolona2, aFaktor);
        }
        return tblSpisak;
    }

    /** The second list (made on first call), sized aWidth by aHeight; shown beside the list. */
    public JTable getTable1(int aWidth, int aHeight) {
        if (tblSpisak1 == null) {
            tblSpisak1 = createTable();
            tblSpisak1.setName("tblSpisak1");
        }
        tblSpisak1.setPreferredScrollableViewportSize(new Dimension(aWidth, aHeight));
        return tblSpisak1;
    }

    public JTable getTable1() {
        return tblSpisak1;
    }

    /** The third list (made on first call), sized aWidth by aHeight; shown beside the list. */
    public JTable getTable2(int aWidth, int aHeight) {
        if (tblSpisak2 == null) {
            tblSpisak2 = createTable();
            tblSpisak2.setName("tblSpisak2");
        }
        tblSpisak2.setPreferredScrollableViewportSize(new Dimension(aWidth, aHeight));
        return tblSpisak2;
    }

    public JTable getTable2() {
        return tblSpisak2;
    }

    /**
     * The list with the second and third lists (when the screen made them and they are not the
     * list itself) beside it, each in its own scroll pane.
     */
    protected JComponent wrapTables() {
        JScrollPane glavna = wrapTable(tblSpisak, frameSize);
        JPanel panel = null;
        for (JTable t : new JTable[] { tblSpisak1, tblSpisak2 }) {
            if (t != null && t != tblSpisak) {
                if (panel == null) {
                    panel = new JPanel(new java.awt.GridLayout(1, 0));
                    panel.add(glavna);
                }
                panel.add(new JScrollPane(t));
            }
        }
        return panel == null ? glavna : panel;
    }

    public Application getApplication() {
        return application;
    }

    public void setOwnerDialog(JDialog aDialog) {
        ownerDialog = aDialog;
    }

    public JDialog getOwnerDialog() {
        return ownerDialog;
    }

    // ---------------------------------------------------------------- building

    /** The list: a click selects a row, a double click selects it for editing. */
    protected JTable createTable() {
        JTable table = new JTable();
        table.setFont(fontPolja);
        // screens cast this renderer to mark red rows (getTable(aKolona1, aKolona2, ...))
        table.setDefaultRenderer(Double.class, new com.pellevex.basetools.table.ColRowRender());
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent aEvent) {
                JTable t = (JTable) aEvent.getComponent();
                int row = t.getSelectedRow();
                int col = t.getSelectedColumn();
                if (row > -1 && col > -1) {
                    if (javax.swing.SwingUtilities.isRightMouseButton(aEvent)) {
                        onDesniKlik(row, col, aEvent.getClickCount() > 1);
                    } else {
                        onItemSelect(row, col, aEvent.getClickCount() > 1);
                        onItemSelect(row, t.getColumnName(col), t.getName() == null ? "" : t.getName(),
                                aEvent.getClickCount() > 1);
                    }
                }
            }
        });
        table.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                JTable t = (JTable) e.getComponent();
                if (e.getKeyCode() == KeyEvent.VK_ENTER && t.getSelectedRow() > -1) {
                    e.consume();
                    onItemSelect(t.getSelectedRow(), Math.max(t.getSelectedColumn(), 0), true);
                    onItemSelect(t.getSelectedRow(), t.getColumnName(Math.max(t.getSelectedColumn(), 0)),
                            t.getName() == null ? "" : t.getName(), true);
                }
            }
        });
        return table;
    }

    protected static JScrollPane wrapTable(JTable aTable, Dimension aSize) {
        aTable.setPreferredScrollableViewportSize(aSize);
        return new JScrollPane(aTable);
    }

    /** The Upis, Štampa, Brisanje and Izlaz buttons, in that order. */
    protected JPanel createButtonPane() {
        JPanel panel = createFlowPane();
        panel.add(createButton(new UpisPodatakaAction(this)));
        panel.add(createButton(new StampaPodatakaAction(this)));
        panel.add(createButton(new BrisanjePodatakaAction(this)));
        panel.add(createButton(new AbstractAction("Izlaz") {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                exitPressed(e.getSource() instanceof Component ? (Component) e.getSource() : null);
            }
        }));
        return panel;
    }

    /** A button for aAction; the action learns its button as the source of the event. */
    public JButton createButton(Action aAction) {
        JButton button = new JButton(aAction);
        button.setFont(fontLabela);
        button.setForeground(bojaNatpisaDugmeta);
        return button;
    }

    /** A button for aAction the size and colours of aUzor (an existing button of the screen). */
    public JButton createButton(Action aAction, JButton aUzor) {
        JButton button = createButton(aAction);
        if (aUzor != null) {
            button.setPreferredSize(aUzor.getPreferredSize());
            button.setFont(aUzor.getFont());
            button.setForeground(aUzor.getForeground());
            button.setHorizontalAlignment(aUzor.getHorizontalAlignment());
        }
        return button;
    }

    /** A button for aAction; aVrsta 0 is the plain button (the only kind for now). */
    public JButton createButton(Action aAction, int aVrsta) {
        return createButton(aAction);
    }

    /** A button for aAction; without aSaTekstom it shows only its icon (the caption as its tooltip). */
    public JButton createButton(Action aAction, boolean aSaTekstom) {
        JButton button = createButton(aAction);
        if (!aSaTekstom && button.getIcon() != null) {
            button.setToolTipText(button.getText());
            button.setText("");
        }
        return button;
    }

    /** A button for aAction with the icon aIkona. */
    public JButton createButton(Action aAction, javax.swing.Icon aIkona) {
        JButton button = createButton(aAction);
        button.setIcon(aIkona);
        return button;
    }

    /** A button for aAction, its caption in colour aBoja and font size aVelicina. */
    public JButton createButton(Action aAction, Color aBoja, int aVelicina) {
        JButton button = createButton(aAction);
        button.setForeground(aBoja);
        button.setFont(button.getFont().deriveFont((float) aVelicina));
        return button;
    }

    /**
     * A button without an action (e.g. a cell of a list) with the icon aIkona; aSaTekstom shows
     * aTekst beside the icon, else aTekst is only its tooltip.
     */
    public JButton createButton(String aTekst, javax.swing.Icon aIkona, boolean aSaTekstom) {
        JButton button = new JButton(aSaTekstom ? aTekst : "", aIkona);
        button.setToolTipText(aTekst);
        button.setActionCommand(aTekst);
        // the screens handle these commands in their actionPerformed
        button.addActionListener(this);
        button.setFont(fontLabela);
        button.setForeground(bojaNatpisaDugmeta);
        return button;
    }

    /** A button without an action (e.g. a cell of a list), with the text, icon and rollover icon. */
    public JButton createButton(String aTekst, javax.swing.Icon aIkona, javax.swing.Icon aIkonaPreko) {
        JButton button = new JButton(aTekst, aIkona);
        button.setRolloverIcon(aIkonaPreko);
        button.setFont(fontLabela);
        button.setForeground(bojaNatpisaDugmeta);
        return button;
    }

    /** A panel laying its parts out one under the other. */
    public static JPanel createXYPane() {
        JPanel panel = new JPanel();
        panel.setLayout(new javax.swing.BoxLayout(panel, javax.swing.BoxLayout.Y_AXIS));
        panel.setOpaque(false);
        return panel;
    }

    /** A panel laying its parts (e.g. buttons) out in rows; aBorder adds a small empty border. */
    public static JPanel createPane(boolean aBorder) {
        JPanel panel = createFlowPane();
        if (aBorder) {
            panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 2, 2, 2));
        }
        return panel;
    }

    public static JPanel createFlowPane() {
        return createFlowPane(5, 2);
    }

    public static JPanel createFlowPane(int aHgap, int aVgap) {
        return new JPanel(new FlowLayout(FlowLayout.LEFT, aHgap, aVgap));
    }

    /** A one-column grid. */
    public static JPanel createGridPane() {
        return createGridPane(0, 1);
    }

    public static JPanel createGridPane(int aRows, int aCols) {
        return new JPanel(new GridLayout(aRows, aCols));
    }

    /** A grid; aBorder adds a small empty border around it, as in createBorderPane. */
    public static JPanel createGridPane(int aRows, int aCols, boolean aBorder) {
        return createGridPane(aRows, aCols, 0, 0, aBorder);
    }

    /** A grid with gaps aHgap, aVgap between its cells; aBorder as in createBorderPane. */
    public static JPanel createGridPane(int aRows, int aCols, int aHgap, int aVgap, boolean aBorder) {
        JPanel panel = new JPanel(new GridLayout(aRows, aCols, aHgap, aVgap));
        if (aBorder) {
            panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 2, 2, 2));
        }
        return panel;
    }

    /** aGore above aDolje (e.g. two buttons) in one column, with gaps aHgap, aVgap. */
    protected JPanel createGridPaneRows(Component aGore, Component aDolje, int aHgap, int aVgap) {
        JPanel panel = new JPanel(new GridLayout(2, 1, aHgap, aVgap));
        panel.setOpaque(false);
        panel.add(aGore);
        panel.add(aDolje);
        return panel;
    }

    /** aGore above aDolje (e.g. a label over its field, or two buttons), one column. */
    protected JPanel createGridLabTxt(JComponent aGore, JComponent aDolje) {
        JPanel panel = createGridPane(2, 1);
        panel.add(aGore);
        panel.add(aDolje);
        return panel;
    }

    /** A border layout with gaps aHgap, aVgap; aBorder as in createBorderPane(boolean). */
    public static JPanel createBorderPane(int aHgap, int aVgap, boolean aBorder) {
        JPanel panel = createBorderPane(aBorder);
        panel.setLayout(new BorderLayout(aHgap, aVgap));
        return panel;
    }

    /** A grid with background colour aBoja; aBorder as in createBorderPane. */
    public static JPanel createGridPane(int aRows, int aCols, Color aBoja, boolean aBorder) {
        JPanel panel = createGridPane(aRows, aCols, aBorder);
        panel.setBackground(aBoja);
        return panel;
    }

    public static JPanel createBorderPane() {
        return createBorderPane(true);
    }

    /** aBorder adds a small empty border around the panel. */
    public static JPanel createBorderPane(boolean aBorder) {
        JPanel panel = new JPanel(new BorderLayout());
        if (aBorder) {
            panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 2, 2, 2));
        }
        return panel;
    }

    /** Scrolls aTable so row aRow shows, and selects it. */
    public static void makeRowVisible(JTable aTable, int aRow) {
        if (aRow < 0 || aRow >= aTable.getRowCount()) {
            return;
        }
        aTable.setRowSelectionInterval(aRow, aRow);
        aTable.scrollRectToVisible(aTable.getCellRect(aRow, 0, true));
    }

    /** Scrolls aComponent (inside a scroll pane) so the band aOd..aDo shows. */
    public static void scrollVertically(JComponent aComponent, int aOd, int aDo) {
        aComponent.scrollRectToVisible(new Rectangle(0, aOd, 1, Math.max(aDo - aOd, 1)));
        if (aComponent.getParent() instanceof JViewport) {
            aComponent.getParent().repaint();
        }
    }

    // ---------------------------------------------------------------- data access

    /**
     * Adds the condition aKolona = aVrijednost to the next table call; aKolona may end in an
     * operator ("DATUMOD<=", "DOK <> ") used instead of =.
     */
    public static void dodajUslov(String aKolona, Object aVrijednost) {
        usloviKolone.add(aKolona);
        usloviVrijednosti.add(aVrijednost);
    }

    /** Adds the value aVrijednost for aKolona to the next insertTab. */
    public static void dodajUpis(String aKolona, Object aVrijednost) {
        upisiKolone.add(aKolona);
        upisiVrijednosti.add(aVrijednost);
    }

    /** Drops the collected conditions and values. */
    public static void ocisti() {
        usloviKolone.clear();
        usloviVrijednosti.clear();
        upisiKolone.clear();
        upisiVrijednosti.clear();
    }

    /** Every column of the rows of aTabela that meet the conditions. */
    public static CursorTableModel readTab(String aTabela) {
        return findCol(aTabela, "*");
    }

    /** As readTab(aTabela); the flag does not change the reading. */
    public static CursorTableModel readTab(String aTabela, boolean aOznaka) {
        return readTab(aTabela);
    }

    /** readTab(aTabela) over connection aServer, the one DataCollector.vratiKursorZa(sql, params, aServer) reads. */
    public static CursorTableModel readTab(String aTabela, String aServer) {
        ArrayList<Object> params = new ArrayList<Object>();
        String sql = "SELECT * FROM " + aTabela + where(params);
        ocisti();
        return DataCollector.vratiKursorZa(sql, params, aServer);
    }

    /** Whether aTabela has a row with aKolona = aVrijednost (e.g. before deleting what it uses). */
    public static boolean provjera(String aTabela, String aKolona, Object aVrijednost) {
        ocisti();
        dodajUslov(aKolona, aVrijednost);
        CursorTableModel rs = findCol(aTabela, aKolona);
        return rs != null && !rs.isEmpty();
    }

    /** The columns aKolone (a select list) of the rows of aTabela that meet the conditions. */
    public static CursorTableModel findCol(String aTabela, String aKolone) {
        ArrayList<Object> params = new ArrayList<Object>();
        String sql = "SELECT " + aKolone + " FROM " + aTabela + where(params);
        ocisti();
        return DataCollector.vratiKursorZa(sql, params);
    }

    /** As findCol(aTabela, aKolone); the flag does not change the reading. */
    public static CursorTableModel findCol(String aTabela, String aKolone, boolean aOznaka) {
        return findCol(aTabela, aKolone);
    }

    /**
     * Writes the picture in column aKolona of the first row meeting the conditions to the file
     * xyz.gif in the working directory, which the callers then load; returns the column as text,
     * or "" when there is no picture.
     */
    public static String readTabSlika(String aTabela, String aKolona) {
        CursorTableModel rs = findCol(aTabela, aKolona);
        if (rs == null || rs.isEmpty() || rs.getValueAt(0, aKolona) == null) {
            return "";
        }
        Object slika = rs.getValueAt(0, aKolona);
        try {
            java.nio.file.Files.write(java.nio.file.Paths.get("xyz.gif"),
                    slika instanceof byte[] ? (byte[]) slika : slika.toString().getBytes());
        } catch (java.io.IOException e) {
            return "";
        }
        return rs.getStringAtCol(aKolona);
    }

    /**
     * Writes the row: an UPDATE of the rows meeting the conditions when such a row exists, else an
     * INSERT of the conditions and the values together.
     */
    public static boolean insertTab(String aTabela) {
        boolean postoji = false;
        if (!usloviKolone.isEmpty()) {
            ArrayList<Object> params = new ArrayList<Object>();
            String sql = "SELECT 1 FROM " + aTabela + where(params) + " LIMIT 1";
            CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
            postoji = rs != null && !rs.isEmpty();
        }
        return insertTab(aTabela, postoji);
    }

    /**
     * Writes the row as an UPDATE of the values by the conditions when aPostoji, else as an INSERT
     * of the condition columns and the values together (a value given for a condition column wins),
     * without looking for the row first.
     */
    public static boolean insertTab(String aTabela, boolean aPostoji) {
        return insertTab(aTabela, aPostoji, null);
    }

    /**
     * insertTab(aTabela, aPostoji) over connection aServer, the one
     * DataCollector.vratiKursorZa(sql, params, aServer) reads ("MSSQL", "MYSQL").
     */
    public static boolean insertTab(String aTabela, boolean aPostoji, String aServer) {
        ArrayList<Object> params = new ArrayList<Object>();
        StringBuilder sql = new StringBuilder();
        if (aPostoji) {
            if (upisiKolone.isEmpty()) {
                ocisti();
                return true;
            }
            sql.append("UPDATE ").append(aTabela).append(" SET ");
            for (int i = 0; i < upisiKolone.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(upisiKolone.get(i).trim()).append(" = ?");
                params.add(jdbcVrijednost(upisiVrijednosti.get(i)));
            }
            sql.append(where(params));
        } else {
            List<String> kolone = new ArrayList<String>();
            for (int i = 0; i < usloviKolone.size(); i++) {
                Matcher m = OPERATOR.matcher(usloviKolone.get(i).trim());
                if (m.matches() || kolone.contains(usloviKolone.get(i).trim())) {
                    continue;
                }
                kolone.add(usloviKolone.get(i).trim());
                params.add(jdbcVrijednost(usloviVrijednosti.get(i)));
            }
            for (int i = 0; i < upisiKolone.size(); i++) {
                int j = kolone.indexOf(upisiKolone.get(i).trim());
                if (j >= 0) {
                    params.set(j, jdbcVrijednost(upisiVrijednosti.get(i)));
                } else {
                    kolone.add(upisiKolone.get(i).trim());
                    params.add(jdbcVrijednost(upisiVrijednosti.get(i)));
                }
            }
            StringBuilder upitnici = new StringBuilder();
            for (int i = 0; i < kolone.size(); i++) {
                upitnici.append(i == 0 ? "?" : ", ?");
            }
            sql.append("INSERT INTO ").append(aTabela).append(" (").append(String.join(", ", kolone))
                    .append(") VALUES (").append(upitnici).append(")");
        }
        ocisti();
        return DataDoCode.izvrsiKod(sql.toString(), params, aServer);
    }

    /** INSERT of the conditions and values as a new row, without looking for an existing one. */
    public static boolean insertNewTab(String aTabela) {
        return insertTab(aTabela, false);
    }

    /** UPDATE of the values in the rows meeting the conditions. */
    public static boolean updateTab(String aTabela) {
        return insertTab(aTabela, true);
    }

    /**
     * Deletes the rows of aTabela that meet the conditions; without a condition, all its rows (as
     * the stock recount empties lager before rebuilding it).
     */
    public static boolean deleteTab(String aTabela) {
        return deleteTab(aTabela, null);
    }

    /** deleteTab(aTabela) over connection aServer, as insertTab(aTabela, aPostoji, aServer). */
    public static boolean deleteTab(String aTabela, String aServer) {
        ArrayList<Object> params = new ArrayList<Object>();
        String sql = "DELETE FROM " + aTabela + where(params);
        ocisti();
        return DataDoCode.izvrsiKod(sql, params, aServer);
    }

    /**
     * insertTab(aTabela) with column aKolona set to the aDuzina bytes of aSadrzaj (e.g. a picture);
     * a null aSadrzaj writes NULL into aKolona.
     */
    public static boolean insertTab(String aTabela, String aKolona, java.io.InputStream aSadrzaj, int aDuzina) {
        byte[] bajtovi = null;
        if (aSadrzaj != null) {
            try {
                bajtovi = aSadrzaj.readAllBytes();
            } catch (java.io.IOException e) {
                ocisti();
                SystemOut.println("insertTab " + aTabela + ": " + e.getMessage());
                return false;
            }
        }
        dodajUpis(aKolona, bajtovi);
        return insertTab(aTabela);
    }

    /**
     * " WHERE A = ? AND B <= ? ..." from the conditions, their values added to aParams; a null
     * value with plain equality gives "IS NULL".
     */
    private static String where(List<Object> aParams) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < usloviKolone.size(); i++) {
            String kolona = usloviKolone.get(i).trim();
            String operator = "=";
            Matcher m = OPERATOR.matcher(kolona);
            if (m.matches()) {
                kolona = m.group(1).trim();
                operator = m.group(2).trim().toUpperCase();
            }
            Object v = usloviVrijednosti.get(i);
            sb.append(i == 0 ? " WHERE " : " AND ").append(kolona);
            if (v == null && operator.equals("=")) {
                sb.append(" IS NULL");
            } else {
                sb.append(' ').append(operator).append(" ?");
                aParams.add(jdbcVrijednost(v));
            }
        }
        return sb.toString();
    }

    /**
     * A java.util.Date goes to JDBC as java.sql.Date when it has no time of day, else as a
     * Timestamp; a boolean as 1 or 0.
     */
    static Object jdbcVrijednost(Object aVrijednost) {
        if (aVrijednost instanceof java.util.Date
                && !(aVrijednost instanceof java.sql.Date)
                && !(aVrijednost instanceof java.sql.Timestamp)
                && !(aVrijednost instanceof java.sql.Time)) {
            java.util.Date d = (java.util.Date) aVrijednost;
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            boolean ponoc = c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 0
                    && c.get(Calendar.SECOND) == 0 && c.get(Calendar.MILLISECOND) == 0;
            return ponoc ? new java.sql.Date(d.getTime()) : new java.sql.Timestamp(d.getTime());
        }
        if (aVrijednost instanceof Boolean) {
            return ((Boolean) aVrijednost) ? 1 : 0;
        }
        return aVrijednost;
    }

    /**
     * The list, with a row shown red when columns aKolona1 and aKolona2 differ (compared as in
     * ColRowRender with factor aFaktor).
     */
    public JTable getTable(int aKolona1, int aKolona2, int aFaktor) {
        if (tblSpisak.getDefaultRenderer(Double.class) instanceof com.pellevex.basetools.table.ColRowRender)
            ((com.pellevex.basetools.table.ColRowRender) tblSpisak.getDefaultRenderer(Double.class))
                    .postaviKoloneZaUporedivanjeZbogCrvenogReda(aKolona1, aKolona2, aFaktor);
        return tblSpisak;
    }
}
