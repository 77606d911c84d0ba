package com.pellevex.basetools;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.PropertyResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Main window of every program. A program's start class sets Opcije.aplikacija, builds its
 * subclass and calls {@link #start(Application)}, which connects to the database, logs the user
 * in, loads the company and the options, sets Procedure.programPokrenut and then builds again the
 * menu bar (createMenuBar, first built before login), the tool bar (createToolBar), the status bar (createStatusBar) and the
 * desktop on which the screens open (showFrame). A menu entry's click sends its command to
 * actionHandler.handleActionCommand(command).
 */
public abstract class Application extends JFrame {

    private static final long serialVersionUID = 1L;

    /** Font of the menu entries. */
    protected static Font fontMeny = new Font("SansSerif", Font.BOLD, 12);

    /** Handler of the menu commands; createMenuBar of the program installs its own. */
    protected com.pellevex.osnova.ActionHandler actionHandler;

    private final JDesktopPane desktop = new JDesktopPane();
    private final JPanel pnlSjever = new JPanel(new BorderLayout());
    private final AppInfoBar appInfoBar = new AppInfoBar();
    private JToolBar menuBar;
    private JToolBar toolBar;
    private JPanel statusBar;
    /** Whether the program's window is blocked while a screen is shown in a dialog. */
    protected boolean blokirajAplikaciju = false;
    /** The drop-down now open, closed when an entry is chosen or another one opens. */
    private JPopupMenu otvoreniMeni;

    public Application() {
        super();
        setTitle("");
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                izlaz();
            }
        });
        desktop.setBackground(UnosFrame.pozadina);
        desktop.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
    }

    // ---------------------------------------------------------------- start and login

    /**
     * Starts the program: database, login, company and options, then the window. Returns once the
     * window shows, or at once (window disposed) when the database does not answer or the login
     * is cancelled. Runs on the event thread; the login dialog is modal.
     */
    public static void start(Application app) {
        UnosFrame.application = app;
        Procedure.programPokrenut = false;
        Procedure.sifra_preduzeca = 0;
        try {
            Procedure.provjeraRezolucije();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Procedure.computername = nazivRacunara();

        CursorTableModel korisniciRacunara = null;
        try {
            if (Procedure.baza == null || Procedure.baza.trim().length() == 0) {
                Procedure.baza = citajJSet("BAZA", "");
            }
            // The server's databases of this installation; null when the server does not answer.
            CursorTableModel baze = Procedure.pronadjiBaze();
            boolean imaBaze = false;
            for (int i = 0; baze != null && i < baze.getRowCount(); i++) {
                imaBaze |= baze.getStringAtCol(i, "SCHEMA_NAME").equalsIgnoreCase(Procedure.baza.trim());
            }
            if (!imaBaze) {
                throw new IllegalStateException("baza " + Procedure.baza + " nije dostupna");
            }
            Opcije.citajOpcije();
            // Brings the schema up to the running program and returns the users of this computer.
            korisniciRacunara = Procedure.proveraKorisnika(Procedure.computername);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (korisniciRacunara == null) {
            JOptionPane.showMessageDialog(null, "Nije moguće povezivanje sa bazom podataka!",
                    app.getTitle(), JOptionPane.ERROR_MESSAGE);
            app.dispose();
            return;
        }

        // A user of this computer who asked to be remembered is offered in the name field.
        String pamceniNaziv = "";
        for (int i = 0; i < korisniciRacunara.getRowCount(); i++) {
            if (korisniciRacunara.getIntAtCol(i, "PAMNAZIV") == 1) {
                pamceniNaziv = korisniciRacunara.getStringAtCol(i, "NAZIV").trim();
                break;
            }
        }

        // The bars are first built before login, with no company and no options read (a program
        // such as Robno installs its handler then), and again once the user is known.
        app.postaviTrake();
        PrijavaDialog prijava = new PrijavaDialog(app, pamceniNaziv);
        prijava.setVisible(true);
        if (!prijava.isPrijavljen()) {
            app.dispose();
            return;
        }

        ucitajPreduzece();
        Procedure.programPokrenut = true;
        app.napraviProzor();
        app.setVisible(true);
        app.getActionHandler().handleActionCommand("osnova.pozadina");
    }

    /**
     * Checks name and password against the user table. On success the user (kor_ fields,
     * sifra_korisnika, naziv_korisnika) and the authorisation (ovlascenje) are set and true is
     * returned; a wrong pair or a barred user gives false and changes nothing.
     */
    public static boolean prijavi(String aIme, String aLozinka) {
        if (aIme == null || aIme.trim().length() == 0) {
            return false;
        }
        String[] korisnik = Procedure.proveraKorisnika(aIme.trim(), aLozinka);
        if (korisnik == null) {
            return false;
        }
        if (!Procedure.citajKorisnika(aIme.trim(), aLozinka)) {
            return false;
        }
        Procedure.sifra_korisnika = Procedure.kor_javna;
        Procedure.naziv_korisnika = Procedure.kor_naziv;
        Procedure.podesiOvlascenje();
        return true;
    }

    /**
     * The company of the logged-in user (korisnik.SIFRAP), or the first one in the register when
     * the user has none, becomes the working company.
     */
    private static void ucitajPreduzece() {
        int sifrap = 0;
        UnosFrame.dodajUslov("JAVNA", Procedure.kor_javna);
        CursorTableModel korisnik = UnosFrame.readTab("korisnik");
        if (korisnik != null && !korisnik.isEmpty()) {
            sifrap = korisnik.getIntAtCol("SIFRAP");
        }
        if (sifrap == 0) {
            CursorTableModel pred = DataCollector.vratiKursorZa("SELECT SIFRA FROM pred ORDER BY SIFRA", null);
            if (pred != null && !pred.isEmpty()) {
                sifrap = pred.getIntAtCol("SIFRA");
            }
        }
        Procedure.pred_sifra = sifrap;
        if (Procedure.citajPreduzece()) {
            Procedure.podesiPreduzece();
            Procedure.sifra_preduzeca = sifrap;
        }
    }

    private static String nazivRacunara() {
        String naziv = System.getenv("COMPUTERNAME");
        if (naziv == null || naziv.length() == 0) {
            try {
                naziv = InetAddress.getLocalHost().getHostName();
            } catch (Exception e) {
                naziv = "";
            }
        }
        return naziv;
    }

    /** A value of ./JSet.properties, or the default when the file or the key is missing. */
    private static String citajJSet(String aKljuc, String aPodrazumijevano) {
        File f = new File("./JSet.properties");
        if (f.exists()) {
            try (FileInputStream in = new FileInputStream(f)) {
                PropertyResourceBundle rb = new PropertyResourceBundle(in);
                if (rb.containsKey(aKljuc)) {
                    return rb.getString(aKljuc).trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return aPodrazumijevano;
    }

    /**
     * Login dialog: user name and password, checked with {@link Application#prijavi}. A wrong
     * pair is answered in the dialog itself, which stays open; "Odustani" closes it unlogged.
     */
    public static class PrijavaDialog extends JDialog {

        private static final long serialVersionUID = 1L;

        private final JTextField txtKorisnik = new JTextField(15);
        private final JPasswordField txtLozinka = new JPasswordField(15);
        private final JLabel lblPoruka = new JLabel(" ");
        private final JButton btnPrijava = new JButton("Prijava");
        private final JButton btnOdustani = new JButton("Odustani");
        private boolean prijavljen = false;

        public PrijavaDialog(JFrame aOwner, String aKorisnik) {
            super(aOwner, "Prijava korisnika", true);
            setName("prijava");
            txtKorisnik.setName("korisnik");
            txtLozinka.setName("lozinka");
            lblPoruka.setName("poruka");
            lblPoruka.setForeground(Color.red);
            btnPrijava.setName("prijava");
            btnOdustani.setName("odustani");
            txtKorisnik.setText(aKorisnik);

            JPanel polja = new JPanel(new GridLayout(2, 2, 5, 5));
            polja.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
            polja.add(new JLabel("Korisnik:"));
            polja.add(txtKorisnik);
            polja.add(new JLabel("Lozinka:"));
            polja.add(txtLozinka);

            btnPrijava.addActionListener(e -> potvrdi());
            btnOdustani.addActionListener(e -> {
                prijavljen = false;
                dispose();
            });
            JPanel dugmad = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            dugmad.add(btnPrijava);
            dugmad.add(btnOdustani);

            JPanel jug = new JPanel(new BorderLayout());
            jug.add(lblPoruka, BorderLayout.NORTH);
            jug.add(dugmad, BorderLayout.SOUTH);
            lblPoruka.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

            getContentPane().add(polja, BorderLayout.CENTER);
            getContentPane().add(jug, BorderLayout.SOUTH);
            getRootPane().setDefaultButton(btnPrijava);
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            pack();
            setLocationRelativeTo(null);
        }

        private void potvrdi() {
            if (prijavi(txtKorisnik.getText(), new String(txtLozinka.getPassword()))) {
                prijavljen = true;
                dispose();
            } else {
                lblPoruka.setText("Pogrešan korisnik ili lozinka!");
                txtLozinka.setText("");
                txtLozinka.requestFocusInWindow();
            }
        }

        public boolean isPrijavljen() {
            return prijavljen;
        }

        public JTextField getTxtKorisnik() {
            return txtKorisnik;
        }

        public JPasswordField getTxtLozinka() {
            return txtLozinka;
        }

        public JLabel getLblPoruka() {
            return lblPoruka;
        }

        public JButton getBtnPrijava() {
            return btnPrijava;
        }
    }

    // ---------------------------------------------------------------- window

    /** Builds bars and desktop once the user is known (the menus depend on the authorisation). */
    private void napraviProzor() {
        getContentPane().removeAll();
        getContentPane().setLayout(new BorderLayout());
        pnlSjever.removeAll();
        pnlSjever.setBackground(UnosFrame.pozadina);
        pnlSjever.add(appInfoBar, BorderLayout.EAST);
        getContentPane().add(pnlSjever, BorderLayout.NORTH);
        getContentPane().add(desktop, BorderLayout.CENTER);
        postaviTrake();
        appInfoBar.refreshInfo();
        setTitle(getTitle() + " - " + Procedure.naziv_preduzeca.trim());

        int sirina = Procedure.w > 1 ? Procedure.w : 1024;
        int visina = Procedure.h > 1 ? Procedure.h : 768;
        setSize(new Dimension(sirina, visina));
        setLocationRelativeTo(null);
        setExtendedState(getExtendedState() | MAXIMIZED_BOTH);
    }

    /** (Re)creates menu bar, tool bar and status bar from the program's create methods. */
    private void postaviTrake() {
        if (menuBar != null) {
            pnlSjever.remove(menuBar);
        }
        if (toolBar != null) {
            getContentPane().remove(toolBar);
        }
        if (statusBar != null) {
            getContentPane().remove(statusBar);
        }
        menuBar = createMenuBar();
        toolBar = createToolBar();
        statusBar = createStatusBar();
        if (menuBar != null) {
            pnlSjever.add(menuBar, BorderLayout.CENTER);
        }
        if (toolBar != null) {
            getContentPane().add(toolBar, BorderLayout.WEST);
        }
        if (statusBar != null) {
            getContentPane().add(statusBar, BorderLayout.SOUTH);
        }
    }

    /** Rebuilds the menus and tools, e.g. after another user took over. */
    public void refreshToolBarMenuBar() {
        if (!Procedure.programPokrenut) {
            return;
        }
        postaviTrake();
        appInfoBar.refreshInfo();
        getContentPane().validate();
        getContentPane().repaint();
    }

    /** Program's menu bar: a horizontal tool bar of createMenuBarButton entries. */
    protected abstract JToolBar createMenuBar();

    protected JToolBar createToolBar() {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        bar.setOrientation(JToolBar.VERTICAL);
        bar.setOpaque(false);
        return bar;
    }

    protected JPanel createStatusBar() {
        return new JPanel();
    }

    /** Called before the program ends. */
    public void aboutToQuit() {
    }

    /** Asks for confirmation, lets the program release what it holds, and ends. */
    protected void izlaz() {
        int odgovor = JOptionPane.showConfirmDialog(this, "Da li želite izaći iz programa?", getTitle(),
                JOptionPane.YES_NO_OPTION);
        if (odgovor == JOptionPane.YES_OPTION) {
            aboutToQuit();
            dispose();
            System.exit(0);
        }
    }

    // ---------------------------------------------------------------- menus

    /**
     * Vertical menu of a menu-bar button; entries are added to it and it drops down under the
     * button.
     */
    protected JToolBar createVerticalMeny(String aNaziv) {
        JToolBar menu = new JToolBar(aNaziv);
        menu.setName(aNaziv);
        menu.setFloatable(false);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setOrientation(JToolBar.VERTICAL);
        menu.setFont(fontMeny);
        return menu;
    }

    /** Heading of a vertical menu: icon and text on the background picture. */
    protected JLabel createMenuItemTitleLabel(String aNaslov, Icon aIkonica, Icon aPozadina, Color aBoja) {
        JLabel label = new JLabel(aNaslov, aIkonica, SwingConstants.LEFT);
        label.setName(aNaslov);
        label.setFont(fontMeny);
        label.setForeground(aBoja);
        label.setOpaque(true);
        label.setBackground(new Color(0, 0, 128));
        label.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        label.setMaximumSize(new Dimension(Short.MAX_VALUE, label.getPreferredSize().height));
        return label;
    }

    /** Menu-bar button that drops its vertical menu down when clicked. */
    protected JComponent createMenuBarButton(Icon aIkonica, Icon aIkonicaAktivna, String aNaziv, final JToolBar aMeni) {
        final JButton button = napraviDugme(aNaziv, aIkonica, aIkonicaAktivna);
        button.setName(aNaziv);
        button.addActionListener(e -> prikaziMeni(aMeni, button, false));
        return button;
    }

    /** Menu-bar button that sends its command directly. */
    protected JComponent createMenuBarButton(String aKomanda, Icon aIkonica, Icon aIkonicaAktivna, String aNaziv) {
        JButton button = napraviDugme(aNaziv, aIkonica, aIkonicaAktivna);
        povezi(button, aKomanda);
        return button;
    }

    /** Menu entry sending the command to the handler. */
    protected JComponent createMenuItemButton(String aNaziv, String aKomanda, Icon aIkonica, Icon aIkonicaAktivna) {
        JButton button = napraviStavku(aNaziv, aIkonica, aIkonicaAktivna);
        povezi(button, aKomanda);
        return button;
    }

    /** Menu entry of a one-table register: the command is "registarun.&lt;table&gt;.&lt;title&gt;". */
    protected JComponent createMenuItemButton(String aNaziv, String aKomanda, String aTabela, String aNaslov,
            Icon aIkonica, Icon aIkonicaAktivna) {
        return createMenuItemButton(aNaziv, aKomanda + "." + aTabela + "." + aNaslov, aIkonica, aIkonicaAktivna);
    }

    /** Entry of a sub-menu; the sub-menu closes with the rest when it is chosen. */
    protected JComponent createMenuItemButton(String aNaziv, String aKomanda, Icon aIkonica, Icon aIkonicaAktivna,
            JToolBar aPodmeni) {
        return createMenuItemButton(aNaziv, aKomanda, aIkonica, aIkonicaAktivna);
    }

    /** Entry that opens a sub-menu to its right. */
    protected JComponent createMenuItemButton(String aNaziv, Icon aIkonica, Icon aIkonicaAktivna, final JToolBar aPodmeni) {
        final JButton button = napraviStavku(aNaziv, aIkonica, aIkonicaAktivna);
        button.setName(aNaziv);
        aPodmeni.setVisible(true);
        button.addActionListener(e -> prikaziMeni(aPodmeni, button, true));
        return button;
    }

    /** Entry that opens (activates) a sub-menu to its right, as createMenuItemButton with a sub-menu. */
    protected JComponent createMenuItemActivateButton(String aNaziv, Icon aIkonica, Icon aIkonicaAktivna,
            JToolBar aPodmeni) {
        return createMenuItemButton(aNaziv, aIkonica, aIkonicaAktivna, aPodmeni);
    }

    /** Menu entry sending the command, with a separating line above it. */
    protected JComponent createMenuItemSeparatorButton(String aNaziv, String aKomanda, Icon aIkonica,
            Icon aIkonicaAktivna) {
        JComponent c = createMenuItemButton(aNaziv, aKomanda, aIkonica, aIkonicaAktivna);
        c.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.gray),
                c.getBorder()));
        return c;
    }

    /**
     * Menu entry opening the help document aPutanja + aFajl + "." + aEkstenzija from the classpath
     * with the system viewer; a missing document is reported.
     */
    protected JComponent createMenuButtonItemHelpFile(String aNaziv, final String aPutanja, final String aFajl,
            final String aEkstenzija, Icon aIkonica, Icon aIkonicaAktivna) {
        JButton button = napraviStavku(aNaziv, aIkonica, aIkonicaAktivna);
        button.setName(aNaziv);
        button.addActionListener(e -> {
            zatvoriMeni();
            String resurs = aPutanja + aFajl + "." + aEkstenzija;
            try (java.io.InputStream in = getClass().getClassLoader().getResourceAsStream(resurs)) {
                if (in == null) {
                    javax.swing.JOptionPane.showMessageDialog(getMainFrame(), "Dokument nije pronađen: " + resurs);
                    return;
                }
                java.io.File f = java.io.File.createTempFile(aFajl, "." + aEkstenzija);
                java.nio.file.Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                java.awt.Desktop.getDesktop().open(f);
            } catch (Exception ex) {
                javax.swing.JOptionPane.showMessageDialog(getMainFrame(), "Dokument se ne može otvoriti: " + ex);
            }
        });
        return button;
    }

    protected JComponent createSubMenuItemButton(String aNaziv, String aKomanda, Icon aIkonica, Icon aIkonicaAktivna,
            JToolBar aPodmeni) {
        return createMenuItemButton(aNaziv, aKomanda, aIkonica, aIkonicaAktivna);
    }

    /** Stavka podmenija sa linijom iznad, kao createMenuItemSeparatorButton. */
    protected JComponent createSubMenuItemSeparatorButton(String aNaziv, String aKomanda, Icon aIkonica,
            Icon aIkonicaAktivna, JToolBar aPodmeni) {
        return createMenuItemSeparatorButton(aNaziv, aKomanda, aIkonica, aIkonicaAktivna);
    }

    protected JComponent createSubMenuItemButton(String aNaziv, String aKomanda, String aTabela, String aNaslov,
            Icon aIkonica, Icon aIkonicaAktivna, JToolBar aPodmeni) {
        return createMenuItemButton(aNaziv, aKomanda, aTabela, aNaslov, aIkonica, aIkonicaAktivna);
    }

    private JButton napraviDugme(String aNaziv, Icon aIkonica, Icon aIkonicaAktivna) {
        JButton button = new JButton(aNaziv, aIkonica);
        button.setRolloverIcon(aIkonicaAktivna);
        button.setFont(fontMeny);
        button.setFocusable(false);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        return button;
    }

    private JButton napraviStavku(String aNaziv, Icon aIkonica, Icon aIkonicaAktivna) {
        JButton button = new JButton(aNaziv);
        button.setFont(fontMeny);
        button.setFocusable(false);
        button.setHorizontalAlignment(SwingConstants.LEFT);
        button.setMaximumSize(new Dimension(Short.MAX_VALUE, button.getPreferredSize().height));
        return button;
    }

    private void povezi(JButton aButton, final String aKomanda) {
        aButton.setActionCommand(aKomanda);
        aButton.setName(aKomanda);
        aButton.addActionListener(e -> {
            zatvoriMeni();
            if (actionHandler != null) {
                actionHandler.handleActionCommand(aKomanda);
            }
        });
    }

    private void prikaziMeni(JToolBar aMeni, Component aIspod, boolean aDesno) {
        if (!aDesno) {
            zatvoriMeni();
        }
        JPopupMenu popup = new JPopupMenu();
        popup.setLayout(new BorderLayout());
        aMeni.setVisible(true);
        popup.add(aMeni, BorderLayout.CENTER);
        if (aDesno) {
            // shown from the frame, not the button: the button's menu closes as this one opens,
            // and a menu shown from a closed one stands outside the menus' mouse grab
            Point p = javax.swing.SwingUtilities.convertPoint(aIspod, aIspod.getWidth(), 0, getLayeredPane());
            popup.show(getLayeredPane(), p.x, p.y);
        } else {
            otvoreniMeni = popup;
            popup.show(aIspod, 0, aIspod.getHeight());
        }
    }

    private void zatvoriMeni() {
        if (otvoreniMeni != null) {
            otvoreniMeni.setVisible(false);
            otvoreniMeni = null;
        }
        javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
    }

    // ---------------------------------------------------------------- screens

    /** Adds the screen to the desktop (centred, once), shows and selects it. */
    public void showFrame(JInternalFrame aFrame) {
        showFrame(aFrame, JLayeredPane.DEFAULT_LAYER.intValue());
    }

    /** As showFrame; true keeps the screen above the ordinary ones. */
    public void showFrame(JInternalFrame aFrame, boolean aNaVrhu) {
        showFrame(aFrame, aNaVrhu ? JLayeredPane.PALETTE_LAYER.intValue() : JLayeredPane.DEFAULT_LAYER.intValue());
    }

    /** As showFrame, on the given desktop layer (a higher one stays above the screens). */
    public void showFrame(JInternalFrame aFrame, int aSloj) {
        // A screen that closed itself while it was built (e.g. no fiscal printer) is not shown.
        if (aFrame == null || aFrame.isClosed()) {
            return;
        }
        if (aFrame.getParent() != desktop) {
            desktop.add(aFrame, Integer.valueOf(aSloj));
            if (aFrame.getWidth() == 0 || aFrame.getHeight() == 0) {
                aFrame.pack();
            }
            centriraj(aFrame);
        } else {
            desktop.setLayer(aFrame, aSloj);
        }
        aFrame.setVisible(true);
        try {
            if (aFrame.isIcon()) {
                aFrame.setIcon(false);
            }
            aFrame.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
            SystemOut.println("showFrame: " + e.getMessage());
        }
        aFrame.toFront();
    }

    private void centriraj(JInternalFrame aFrame) {
        Dimension d = desktop.getSize();
        if (d.width == 0 || d.height == 0) {
            d = new Dimension(Math.max(getWidth(), 1024), Math.max(getHeight(), 768));
        }
        Dimension f = aFrame.getSize();
        aFrame.setLocation(new Point(Math.max(0, (d.width - f.width) / 2), Math.max(0, (d.height - f.height) / 2)));
    }

    /** Hook of the programs with a journal (Finansije) to open an entry order at a row. */
    public void showFrameNalog(int aVrsta, int aNalog, int aRed) {
        SystemOut.println("showFrameNalog " + aVrsta + "/" + aNalog + "/" + aRed);
    }

    /** Closes the given screen (the selected one when null) and selects the next one. */
    public void closeSelectedFrame(JInternalFrame aFrame) {
        JInternalFrame frame = aFrame != null ? aFrame : desktop.getSelectedFrame();
        if (frame == null) {
            return;
        }
        frame.dispose();
        desktop.remove(frame);
        desktop.repaint();
        JInternalFrame[] frames = desktop.getAllFrames();
        for (JInternalFrame f : frames) {
            if (f.isVisible() && !f.isIcon() && !(f instanceof com.pellevex.basetools.ui.PozadinaInfo)) {
                try {
                    f.setSelected(true);
                } catch (java.beans.PropertyVetoException e) {
                    // stays unselected
                }
                break;
            }
        }
    }

    /** Opens a written file (xls, csv, pdf...) with the program the system has for it. */
    public void showFile(File aFile) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                Desktop.getDesktop().open(aFile);
            } else {
                JOptionPane.showMessageDialog(this, "Datoteka je snimljena: " + aFile.getAbsolutePath());
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Datoteka se ne može otvoriti: " + aFile.getAbsolutePath());
        }
    }

    public void showFile(String aFile) {
        showFile(new File(aFile));
    }

    public boolean isBlokirajAplikaciju() {
        return blokirajAplikaciju;
    }

    public JFrame getMainFrame() {
        return this;
    }

    public JDesktopPane getDesktop() {
        return desktop;
    }

    public com.pellevex.osnova.ActionHandler getActionHandler() {
        return actionHandler;
    }

    public AppInfoBar getAppInfoBar() {
        return appInfoBar;
    }

    /** Info strip of the window: company, user, database and date. */
    public static class AppInfoBar extends JPanel {

        private static final long serialVersionUID = 1L;

        private final JLabel lblPreduzece = new JLabel();
        private final JLabel lblKorisnik = new JLabel();
        private final JLabel lblBaza = new JLabel();

        public AppInfoBar() {
            super(new GridLayout(3, 1));
            setOpaque(false);
            setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 10));
            lblPreduzece.setName("preduzece");
            lblKorisnik.setName("korisnik");
            lblBaza.setName("baza");
            add(lblPreduzece);
            add(lblKorisnik);
            add(lblBaza);
        }

        /** Shows the current company, user, database and date. */
        public void refreshInfo() {
            lblPreduzece.setText(Procedure.naziv_preduzeca);
            lblKorisnik.setText("Korisnik: " + Procedure.naziv_korisnika);
            lblBaza.setText((Procedure.baza != null ? Procedure.baza : "") + "   "
                    + new SimpleDateFormat("dd.MM.yyyy").format(new Date()));
        }

        public String getKorisnik() {
            return lblKorisnik.getText();
        }
    }
}
