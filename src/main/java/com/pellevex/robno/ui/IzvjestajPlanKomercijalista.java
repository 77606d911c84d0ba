/*
 * A Swing report window that compares salespeople's planned amounts with what they achieved,
 * filtered by an optional putnik code and an optional date range. Field values reach the putnik,
 * datumOd and datumDo fields through saEkrana, which unosIspravanDo calls before it checks the
 * input. printPressed validates, builds the SQL and its parameters from those fields, loads the
 * result into pom_kartica and hands it to PripremiReport. configureTable then installs pom_kartica
 * in tblSpisak and sizes its columns.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPlanKomercijalista extends IzvjestajMrezaFrame {
    private static final long serialVersionUID = 6247611319750472914L;

    /**
     * A putnik of 0 means no putnik filter, and a null datumOd or datumDo leaves out that bound;
     * saEkrana refreshes all three.
     */
    private int putnik = 0;
    private Date datumOd = null;
    private Date datumDo = null;

    private JTextField txtPutnik;
    private JTextField txtPutnikNaziv;

    private JTextField txtDatumOd;
    private JTextField txtDatumDo;

    public IzvjestajPlanKomercijalista(Application aApp) {
	super(aApp);
	setTitle("Izvještaj plana komercijalista");
	// For txtPutnik, unosIspravanDo returns true at its first check, so this call reads no fields
	// and shows no message.
	unosIspravanDo(txtPutnik);
	// Gives tblSpisak a model before any query has run.
	pom_kartica = new CursorTableModel();
	tblSpisak.setModel(pom_kartica);
	pack();
    }

    @Override
    protected void initComponents() {
	txtPutnik = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
	txtPutnik.setDocument(new NumberDocument(16));
	txtPutnik.addFocusListener(new ProveraUnosaListener(this));

	txtPutnikNaziv = SwingUtil.createReadOnlyTextField(220);
	txtPutnik.addFocusListener(
		new NazivPoKljucuListener(txtPutnik, txtPutnikNaziv, "PUTNIK",
			"SIFRA", "NAZIV"));
	txtPutnik.addKeyListener(
		KeyListeners.browsePutnik(txtPutnik, application));

	txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
	txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
	txtDatumOd.setDocument(new DateDocument());
	txtDatumOd.addFocusListener(new SviPodaciZaSifruListener(this));

	txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
	txtDatumDo.setDocument(new DateDocument());
	txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
	JPanel panelOpcije = createGridPane(1, 1);
	ArrayList<JRadioButton> nizOpcija = new ArrayList<>();

	// nizOpcija is empty, so the radio group pane holds no buttons.
	panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1));
	aContainer.add(panelOpcije);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
	JPanel panelDugmad = createGridPane(0, 1);
	panelDugmad.add(createButton(new DoActionMreza(this, "Plan komercijalista", "IzvPlanKomercijalista")));
	aContainer.add(panelDugmad);
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
	// Except when aControl is txtPutnik, this call runs saEkrana first, so putnik, datumOd and
	// datumDo below reflect the current field text.
	if (!unosIspravanDo(aControl)) {
	    return;
	}
	// The report gets an empty string rather than 0 when no putnik filter is set.
	paramsMap.put("putnik", (putnik != 0) ? putnik : "");
	paramsMap.put("datumOd", Util.formatDate(datumOd));
	paramsMap.put("datumDo", Util.formatDate(datumDo));
	paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
	// 01.01.0001 is the same sentinel date the query compares against ('0001-01-01') to mark a
	// plan with no end date.
	paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
	report = aReport;
	String select = null;

	// The inner subquery sums PS.IZNMALD for each plan row over movements whose komt or kupac has
	// the plan's putnik and whose DPO falls in the plan's dates. Sides U, N and F add zero (x -
	// x), KOEF -1 negates the amount, and anything else adds it as is. IFNULL with PLANIRANI -
	// PLANIRANI yields 0 when nothing matches. For example, planned 1000 and achieved 850 give
	// RAZLIKA -150 and PROCENAT 85.00. The datumDo filter keeps plans ending on or before it, or
	// open-ended plans starting on or before it.
	select = new StringBuilder()
	    .append("SELECT T.SIFRA_PUTNIKA, T.PUTNIK, T.GRUPA, T.DATUMOD, "
		    + "T.DATUMDO, T.PLANIRANI_IZNOS, T.OSTVARENI_IZNOS, "
		    + " (IFNULL((T.OSTVARENI_IZNOS), T.PLANIRANI_IZNOS - T.PLANIRANI_IZNOS) - T.PLANIRANI_IZNOS) RAZLIKA, "
		    + "ROUND(T.OSTVARENI_IZNOS *100.00 / T.PLANIRANI_IZNOS, 2) PROCENAT "
		    + "FROM("
		    + "SELECT PP.PUTNIK AS SIFRA_PUTNIKA, P.NAZIV AS PUTNIK,  G.NAZIV  AS GRUPA, PP.DATUMOD, "
		    + "PP.DATUMDO, PP.PLANIRANI_IZNOS, IFNULL((SELECT "
		    + "sum( "
		    + "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD )))) "
		    + ") "
		    + " FROM promet AS P " + " LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID "
		    + " LEFT OUTER JOIN kupacpromet AS KP ON KP.PROMETID = P.ID "
		    + " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
		    + " LEFT OUTER JOIN kupac AS KU ON KP.KUPACID = KU.ID "
		    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
		    + " WHERE (K.PUTNIK = PP.PUTNIK OR KU.PUTNIK = PP.PUTNIK) "
		    + " AND P.DPO BETWEEN PP.DATUMOD AND PP.DATUMDO),  "
		    + "PP.PLANIRANI_IZNOS-PP.PLANIRANI_IZNOS) OSTVARENI_IZNOS " + " FROM " + "putnik_plan" + "  AS PP "
		    + " LEFT OUTER JOIN putnik AS P ON PP.PUTNIK = P.SIFRA " + " LEFT OUTER JOIN grupa AS G ON PP.GRUPAID = G.ID "
		    + " WHERE 1=1 ")
		.append((putnik != 0) ? " AND PP.PUTNIK = ?" : "")
		.append((datumOd != null) ? " AND PP.DATUMOD >= ? " : "")
		.append((datumDo != null) ? " AND ((PP.DATUMDO <= ? AND PP.DATUMDO <> '0001-01-01')"
			+ " OR (PP.DATUMOD <= ? AND PP.DATUMDO = '0001-01-01'))" : "")
		.append(" ORDER BY PP.PUTNIK, G.SIFRA) T")
	    .toString();

	// The values are added in the same order as the placeholders appended above: putnik, datumOd,
	// then datumDo.
	ArrayList<Object> params = new ArrayList<>();
	if (putnik != 0) {
	    params.add(putnik);
	}
	if (datumOd != null) {
	    params.add(datumOd);
	}
	if (datumDo != null) {
	    params.add(datumDo);
	    // datumDo is added twice because its filter clause contains two placeholders.
	    params.add(datumDo);
	}

	// This replaces pom_kartica; configureTable below installs the new model in the table.
	pom_kartica = DataCollector.vratiKursorZa(select, params);

	report = aReport;

	naslov = Procedure.vratiNaslovReporta(report, aName);
	paramsMap.put("izv_naslov", naslov);
	PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

	configureTable();
	super.printPressed(aControl, aName, aReport);
    }

    @Override
    protected void configureTable() {
	// The model is installed and its columns sized only when it has columns, so a model without
	// columns leaves the table as it is.
	if (pom_kartica.getColumnCount() != 0) {
	    tblSpisak.setModel(pom_kartica);
	    tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
	    SwingUtil.setColumn(tblSpisak, "SIFRA_PUTNIKA", "SIFRA", 40, 50, 60);
	    SwingUtil.setColumn(tblSpisak, "PUTNIK", 100, 130, 150);
	    SwingUtil.setColumn(tblSpisak, "GRUPA", 150, 190, 230);
	    SwingUtil.setColumn(tblSpisak, "DATUMOD", "DATUM_OD", 60, 80, 100);
	    SwingUtil.setColumn(tblSpisak, "DATUMDO", "DATUM_DO", 60, 80, 100);
	    SwingUtil.setColumn(tblSpisak, "PLANIRANI_IZNOS", 80, 100, 130);
	    SwingUtil.setColumn(tblSpisak, "OSTVARENI_IZNOS", 80, 100, 130);
	    SwingUtil.setColumn(tblSpisak, "RAZLIKA", 70, 80, 90);
	    SwingUtil.setColumn(tblSpisak, "PROCENAT", 80, 90, 100);

	}
	super.configureTable();
    }

    @Override
    public void onShow() {
	configureTable();
    } // onShow

    @Override
    public void saEkrana() {
	// 0 is passed as the default and means no putnik filter; any nonzero code adds the PP.PUTNIK
	// condition.
	putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
	// A null result here leaves that date bound out of the query.
	datumOd = Util.strToDate(txtDatumOd.getText().trim());
	datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	// NOOP
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
	// Leaving txtPutnik is accepted without reading the fields or running any check.
	if (aControl == txtPutnik) {
	    return true;
	}
	saEkrana();
	// When the code is nonzero but the name field next to it is empty, the code is treated as
	// unknown.
	if (((putnik != 0))
		&& (txtPutnikNaziv.getText().length() == 0)) {
	    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji putnik pod ovom šifrom");
	    SwingUtil.setFocusTo(txtPutnik, true);
	    return false;
	}

	// Leaving either date field checks only the putnik code; the date order is checked for other
	// controls, such as the print action.
	if (aControl == txtDatumOd) {
	    return true;
	}
	if (aControl == txtDatumDo) {
	    return true;
	}
	// The check needs both dates, and after is strict, so equal dates pass; a datumOd of 10.05
	// with a datumDo of 01.05 is rejected.
	if ((datumOd != null) && (datumDo != null)
		&& datumOd.after(datumDo)) {
	    SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
	    SwingUtil.setFocusTo(txtDatumOd, true);
	    return false;
	}
	return true;
    }

    @Override
    protected void layoutComponentsCenter(Container container) {
	JPanel panelPolja = createGridPane(0, 1);

	JPanel red = createFlowPane();

	red = createFlowPane();
	red.add(SwingUtil.createJLabel("Putnik:", 86));
	red.add(txtPutnik);
	red.add(txtPutnikNaziv);
	panelPolja.add(red);

	red = createFlowPane();
	red.add(SwingUtil.createJLabel("Datum od:", 86));
	red.add(txtDatumOd);
	red.add(SwingUtil.createJLabel("do :", 40));
	red.add(txtDatumDo);
	panelPolja.add(red);

	container.add(panelPolja);
    }

    // GUI
    @Override
    protected void layoutComponentsSaldo(Container container) {
	JPanel red = createFlowPane();
	// The print button is built with txtPutnik as its control.
	red.add(createButton(new StampacAction(this, "Štampač", txtPutnik)));
	red.add(SwingUtil.createJLabel("", 750, 22, Color.red));
	container.add(red);
    }

}//IzvjestajPlanKomercijalista
