package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.table.CursorTableModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * A report screen with a list: the conditions (layoutComponentsWest and layoutComponentsCenter)
 * and the buttons (layoutComponentsEast) on top, the list (aWidth by aHeight) in the middle and
 * layoutComponentsSaldo under it. The buttons (DoActionMreza) call printPressed(button, name,
 * command), which fills the list's model.
 */
public abstract class IzvjestajMrezaFrame extends UnosFrame {

    private static final long serialVersionUID = 1L;

    /** The parts of the screen, filled by the layoutComponents... methods of the subclass. */
    protected JPanel panelN;
    protected JPanel panelW;
    protected JPanel panelC;
    protected JPanel panelE;
    protected JPanel panelS;

    /** The data of the list, filled by the report buttons. */
    protected CursorTableModel pom_kartica;
    /** Report parameters (izv_naslov, naziv_preduzeca...). */
    protected Map<String, Object> paramsMap;
    /** The report being printed and its title. */
    protected String report;
    protected String naslov;
    /** The name (caption) of the report button last pressed. */
    protected String name;

    public IzvjestajMrezaFrame(Application aApp) {
        super(aApp);
    }

    /** Number of lists asked by the constructor being run (read by prijeKomponenti). */
    private static int brojListi = 1;

    /**
     * aBrojListi lists side by side: 2 adds tblSpisak1 (the main list is then also tblSpisak2), 3
     * adds tblSpisak1 and tblSpisak2 (each made before the subclass's initComponents runs).
     */
    public IzvjestajMrezaFrame(Application aApp, int aBrojListi) {
        super(aApp, zapamtiBrojListi(aBrojListi));
    }

    /** aBrojListi lists (as above), the list aHeight high. */
    public IzvjestajMrezaFrame(int aBrojListi, int aHeight, Application aApp) {
        super(aApp, 0, zapamtiBrojListi(aBrojListi) + aHeight);
    }

    private static int zapamtiBrojListi(int aBrojListi) {
        brojListi = aBrojListi;
        return 0;
    }

    public IzvjestajMrezaFrame(Application aApp, int aWidth, int aHeight) {
        super(aApp, aWidth, aHeight);
    }

    /** pom_kartica and paramsMap exist before initComponents of the subclass runs. */
    /** Lists asked by this screen's constructor. */
    private int listi;

    @Override
    protected void prijeKomponenti() {
        listi = brojListi;
        if (brojListi >= 2)
            getTable1(300, 200);
        if (brojListi >= 3)
            getTable2(300, 200);
        brojListi = 1;
        pom_kartica = new CursorTableModel();
        paramsMap = new HashMap<String, Object>();
        report = "";
        naslov = "";
        name = "";
    }

    /** Štampa (the list with the report of the last report button) and Izlaz. */
    @Override
    protected JPanel createButtonPane() {
        JPanel panel = super.createButtonPane();
        panel.remove(2);
        panel.remove(0);
        return panel;
    }

    /** Štampa: the list as the last report button prepared it, without running that button again. */
    @Override
    public void printPressed(java.awt.Component aKontrola) {
        if (report != null && !report.isEmpty() && pom_kartica != null)
            stampaj();
    }

    @Override
    protected void buildContent(Container aContainer) {
        // with two lists the screens name the main list tblSpisak2 (beside tblSpisak1)
        if (listi == 2 && tblSpisak2 == null)
            tblSpisak2 = tblSpisak;
        aContainer.setLayout(new BorderLayout());
        JPanel north = createBorderPane(false);
        panelN = north;
        pnlUnos = north;
        panelW = createFlowPane();
        layoutComponentsWest(panelW);
        north.add(panelW, BorderLayout.WEST);
        panelC = createFlowPane();
        layoutComponentsCenter(panelC);
        north.add(panelC, BorderLayout.CENTER);
        panelE = createFlowPane();
        layoutComponentsEast(panelE);
        north.add(panelE, BorderLayout.EAST);
        aContainer.add(north, BorderLayout.NORTH);
        aContainer.add(wrapTables(), BorderLayout.CENTER);
        JPanel south = createBorderPane(false);
        panelS = createFlowPane();
        layoutComponentsSaldo(panelS);
        south.add(panelS, BorderLayout.CENTER);
        south.add(pnlButtons, BorderLayout.SOUTH);
        aContainer.add(south, BorderLayout.SOUTH);
    }

    /** The content of a second tab of the screen; none by default. */
    protected JPanel createContent() {
        return new JPanel();
    }

    /** Sets up the report (its query and parameters) before it runs; nothing by default. */
    protected void podesiIzvjestaj() {
    }

    /** Totals of the list under it; the subclass fills them. */
    public void saldo() {
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    protected void layoutComponentsCenter(Container aContainer) {
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsSaldo(Container aContainer) {
    }

    /**
     * After a report button filled pom_kartica and set report (to that button's report), naslov and
     * paramsMap: asks where to print (StampaDialog) and prints report over the list's data. A
     * button that set no report only fills the list; an Excel button (XSL, XSL1, XSLPOMJESECU)
     * has written its file and prints nothing (nor does Štampa after it).
     */
    @Override
    public void printPressed(java.awt.Component aKontrola, String aName, String aReport) {
        if (report == null || report.isEmpty() || !report.equals(aReport) || pom_kartica == null)
            return;
        stampaj();
    }

    private void stampaj() {
        if (report.toUpperCase().startsWith("XSL"))
            return;
        StampaDialog sd = new StampaDialog(application.getMainFrame(), report, naslov, pom_kartica);
        if (!sd.execute())
            return;
        // the parameters the screen handed PripremiReport for this report, where it prepared them
        Map<String, Object> pripremljeni = com.pellevex.basetools.commands.PripremiReport.parametri(report, pom_kartica);
        if (pripremljeni != null)
            paramsMap = pripremljeni;
        if (paramsMap == null)
            paramsMap = new HashMap<String, Object>();
        paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        new com.pellevex.basetools.commands.PokreniReport(report, pom_kartica, paramsMap, application, sd.naStampac,
                sd.stampacOpciono);
    }
}
