/*
 * A search window that lists internal outputs (rows of promet with VRPROM 'IT') for a date range
 * and can narrow them by store, document number range and two radio choices. Each row also shows
 * whether a matching 'IK' calculation exists. On each focus change, unosIspravanDo checks the form
 * in stages and copies the screen into fields through saEkrana. printPressed looks up names for
 * the report parameters, builds and runs the query into pom_kartica, colours the table through
 * configureTable and its renderer, and writes the UKUPNO total. In edit mode, choosing a row opens
 * that output in PrometIzlaz.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Pregled internih izlaza (IT) sa statusom pripadajuce kalkulacije (IK).
 */
public class IzvjestajInterniIzlaz extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtDokOd;
    private JTextField txtDokDo;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtSaldoVrednost;
    private JTextField txtSaldoBonus;
    private JTextField txtSaldoVrednostMinusBonus;
    private JTextField txtSifraKupca;
    private JTextField txtSifraKupcaNatpis;
    private JRadioButton radioOtvorene;
    private JRadioButton radioZatvorene;
    private JRadioButton radioSve;
    private JRadioButton radioPP;
    private JRadioButton radioSvi;
    JLabel lblUkupno;
    JLabel lblUkupnoBonus;

    /**
     * Numeric filters parsed from the screen by saEkrana, where 0 means "not entered". sklaid is
     * the store row ID found by lookup, not the typed code, and the SQL filters by store only when
     * it is non-zero.
     */
    private int godina  = 0,
    			sklaid  = 0,
    			sifras  = 0,
    			vozilo  = 0,
    			dokOd   = 0,
    			dokDo   = 0,
    			sifraKupca = 0;

    /**
     * Filled from txtVrprom and used only to look up the type name for the report; the query
     * itself always selects VRPROM 'IT'.
     */
    private String vrprom = "";
	private Date datumOd = null, datumDo = null;

	/**
	 * When true, the customer fields are built and printPressed also looks up the customer for the
	 * report parameters.
	 */
	private boolean opcija_kupac = false;

	public IzvjestajInterniIzlaz(Application aApp) {
		super(aApp, 700, 340);
		setTitle("Prikaz internih izlaza");

		godina = Procedure.godina_preduzeca;
		// Starts with an empty cursor model, so the table has a model before the first query runs.
		pom_kartica= new CursorTableModel();
		tblSpisak.setModel(pom_kartica);

		// Evaluated again with the same expression as in initComponents, so the flag printPressed
		// reads matches the one that decided whether the customer fields were built.
		opcija_kupac = Opcija.ukljuceno(Opcija.KASA_KUPAC)&&Dodatak.city();

		//initial state
		txtSaldoBonus.setVisible(false);
		txtSaldoVrednostMinusBonus.setVisible(false);
		lblUkupnoBonus.setVisible(false);
		lblUkupno.setVisible(true);
		// Pre-fills the type with IT so the type name shown matches what the query lists.
		txtVrprom.setText("IT");
		txtVrpromNatpis.setText("INTERNI IZLAZ");
		pack();
	}

	protected void initComponents() {
		// Computed before the customer section below, because txtSifraKupca and its caption exist
		// only when this is true.
		opcija_kupac = Opcija.ukljuceno(Opcija.KASA_KUPAC)&&Dodatak.city();
		//store
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(185);
		// Two NazivPoKljucuListener instances on the same field fill the name and the store type
		// from SKLA. unosIspravanDo treats an empty name as proof that the code is invalid.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		//vrsta promjene
		txtVrprom = SwingUtil.createSelectAllTextField(30, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(221);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		//vozila
		txtVozilo = SwingUtil.createSelectAllTextField(50, true, 4);
		txtVozilo.setDocument(new NumberDocument(6));
		txtVozilo.addFocusListener(new ProveraUnosaListener(this));
		txtVoziloNatpis = SwingUtil.createReadOnlyTextField(201);
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
		txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));

		//dokument od/do
		txtDokOd = SwingUtil.createSelectAllTextField(75, true, 4);
		txtDokOd.setDocument(new NumberDocument(9));
		txtDokOd.addFocusListener(new ProveraUnosaListener(this));

		txtDokDo = SwingUtil.createSelectAllTextField(75, true, 4);
		txtDokDo.setDocument(new NumberDocument(9));
		txtDokDo.addFocusListener(new ProveraUnosaListener(this));

		//datum od/do
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		//saldo vrijednost
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(150, 26, 18, 4, Color.red, Color.white);
		//saldo bonus
		txtSaldoBonus = SwingUtil.createReadOnlyTextField(150, 26, 18, 4, Color.red, Color.white);
		//saldo vrijednost-bonus
		txtSaldoVrednostMinusBonus = SwingUtil.createReadOnlyTextField(150, 26, 18, 4, Color.red, Color.white);

		//kupac
		if (opcija_kupac) {
			txtSifraKupca = SwingUtil.createSelectAllTextField(50, true, 4);
			txtSifraKupca.addFocusListener(new ProveraUnosaListener(this));
			txtSifraKupca.setDocument(new NumberDocument(16));

			txtSifraKupcaNatpis = SwingUtil.createReadOnlyTextField(202);
			txtSifraKupca.addFocusListener(new NazivPoKljucuListener(txtSifraKupca, txtSifraKupcaNatpis,"kupac", "SIFRA", "NAZIV"));
			txtSifraKupca.addKeyListener(KeyListeners.browseKupac(txtSifraKupca, application));
		}

		//radio box
		radioOtvorene = SwingUtil.createJRadioButton("Otvorene", true);
		radioZatvorene = SwingUtil.createJRadioButton("Zatvorene", false);
		radioSve = SwingUtil.createJRadioButton("Sve", false);
		radioPP = SwingUtil.createJRadioButton("Prodajne P", false);
		radioSvi = SwingUtil.createJRadioButton("Sve", true);

	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new DoActionMreza(this, "PRIKAZ", "IzvPrijemnePorudžbenice")));
		aContainer.add(content);
	}

	/**
	 * Puni parametre izvjestaja i ucitava spisak internih izlaza prema zadanim uslovima.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		// Runs every form check before building anything. A rejected field has already shown a
		// message and taken focus.
		if(!unosIspravanDo(aControl))
			return;

		paramsMap = new HashMap<String,Object>();
		// The conditions added by dodajUslov are used by the readTab call that follows, so each
		// lookup adds its own conditions right before reading.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		// A store code that matches nothing, including 0, leaves sklaid at 0, and the query then
		// covers all stores.
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		dodajUslov("VRSTA", vrprom);
		rs = readTab("vrsta");
		String vrsta_promjene = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
		paramsMap.put("vrsta_promjene", vrsta_promjene);

//vozilo
		dodajUslov("SIFRA", vozilo);
		rs = readTab("vozila");
		String voziloNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
		paramsMap.put("vozilo_sifra", vozilo);
		paramsMap.put("vozilo_naziv", voziloNaziv);

		// The customer is looked up only when the customer option is on. It is added to the report
		// parameters only and does not filter the SQL.
		if(opcija_kupac) {
//kupac
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifraKupca);
			rs = readTab("kupac");
			String kupacNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
			paramsMap.put("kupac_sifra", sifraKupca);
			paramsMap.put("kupac_naziv", kupacNaziv);
		}

//dokOd
		paramsMap.put("dokOd", dokOd);

//dokDo
		paramsMap.put("dokDo", dokDo);

		// Totals are hidden while reloading, and only lblUkupno is shown again once the sum is
		// computed.
		txtSaldoBonus.setVisible(false);
		txtSaldoVrednostMinusBonus.setVisible(false);
		lblUkupnoBonus.setVisible(false);
		lblUkupno.setVisible(false);

		String sql = null;
		// Parameters must be added in the same order as the optional placeholders are appended to
		// the SQL below. For example, store ID 5 without multi-year mode and with dokDo 0 gives
		// [datumOd, datumDo, 5].
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(datumOd);
		params.add(datumDo);
		if(sklaid!=0){
			params.add(sklaid);
		}
		if(Opcije.viseGodina){
			params.add(godina);
		}
		// The document range applies only when dokDo is set. With dokOd empty (0) and dokDo 100,
		// it becomes 0..100, while dokOd alone is ignored.
		if (dokDo!=0){
			params.add(dokOd);
			params.add(dokDo);
		}
		// STATUS is 1 when a matching IK calculation exists. UKUPNO sums the item amounts per
		// output because of GROUP BY P.ID,P1.ID. Only the 50 newest rows by DPO are returned.
		sql = new StringBuilder("SELECT IF(P1.DOK IS NULL,0,1) STATUS,P.DPO,P.SKLAID,")
		.append("S.SIFRA SIFRAS,S.NAZIV,P.DOK,S1.SIFRA PP_SKL,P.BR_NAL PP_DOK,K.SIFRA SIFRAK,K.NAZIV KOMITENT,")
		.append(" ROUND(SUM(PS.IZNMALD),2) UKUPNO,")
		.append("P1.DOK BRKALK ")
		.append(" FROM promet P ")
		.append(" LEFT OUTER JOIN promets PS ON P.ID=PS.PROMETID")
		.append(" LEFT OUTER JOIN skla S ON P.SKLAID=S.ID")
		.append(" LEFT OUTER JOIN skla S1 ON P.SIFRAS=S1.ID")
		.append(" LEFT OUTER JOIN promet P1 ON ")
		.append(" P.GODINA=P1.GODINA AND P1.VRPROM='IK' AND P1.RACUN=CONCAT(S.SIFRA,'-',P.DOK,'/',P.GODINA-2000) and P1.SKLAID IN (SELECT ID FROM skla S1 WHERE S1.SIFRAP=S.SIFRAP)  ") //PP KALK
		.append(" LEFT OUTER JOIN komt K ON P.komtid=K.id")
		.append(" where P.VRPROM = 'IT' and  P.DPO between ? and ? ")
		.append(sklaid!=0&&radioPP.isSelected()==false? " AND  P.sklaid = ? " : "")
		.append(sklaid!=0&&radioPP.isSelected()==true? " AND  P.SIFRAS = ? " : "")
		.append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
		.append(dokDo!=0&&radioPP.isSelected()==false ? " and (P.DOK BETWEEN ? and ? ) " : "")
		.append(dokDo!=0&&radioPP.isSelected()==true ? " and (P.BR_NAL BETWEEN ? and ? ) " : "")
		.append(radioPP.isSelected()==true? " and P.BR_NAL<>0 " : "")
		.append(radioOtvorene.isSelected() ? " AND P1.DOK IS NULL" : "  ")
		.append(radioZatvorene.isSelected() ? " AND NOT (P1.DOK IS NULL)" : "  ")
		.append(" GROUP BY P.ID,P1.ID ") 
		.append(" ORDER BY P.DPO DESC,S.SIFRA,P.DOK limit 50 ")
		.toString();
		pom_kartica = DataCollector.vratiKursorZa(sql, params);

		// The report name and title are kept so later printing uses the same heading as the
		// parameters.
		report  = aReport;
		naslov  = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov",   naslov);
		configureTable();
		// The total is taken over the loaded rows only, so it covers at most the 50 rows the query
		// returns.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"UKUPNO"});
		lblUkupno.setVisible(true);
		txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPNO"), 2)).trim());
	}

	@Override
	protected void configureTable() {

		// A query that returned no column metadata leaves the previous table model in place.
		if (pom_kartica.getColumnCount() == 0) return;
		tblSpisak.setModel(pom_kartica);
		tblSpisak.setRowHeight((int)(25 * Procedure.fh));
		for(int i=0; i < tblSpisak.getColumnCount(); i++) {
SystemOut.println("i="+i);
			// Every column gets the same renderer, so a row's colour depends on PP_DOK and BRKALK
			// whichever cell is painted.
			tblSpisak.getColumn(tblSpisak.getColumnName(i)).setCellRenderer(new StatusColumnCellRendererPakovanje(Color.BLACK));
		}

		// Zero widths hide SKLAID, which is still loaded.
		SwingUtil.setColumn(tblSpisak, "SKLAID", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "STATUS", 10, 20, 25);
		SwingUtil.setColumn(tblSpisak, "BRKALK", "BR. KALK", 30, 50, 75);
		SwingUtil.setColumn(tblSpisak, "PP_SKL", 30, 50, 70);
		SwingUtil.setColumn(tblSpisak, "PP_DOK", 30, 50, 70);
		SwingUtil.setColumn(tblSpisak, "SIFRAS", 30, 50, 70);
		SwingUtil.setColumn(tblSpisak, "NAZIV",  70, 150, 250);
		SwingUtil.setColumn(tblSpisak, "DPO", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "DOK", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "KOMITENT", 50, 100, 150);
		SwingUtil.setColumn(tblSpisak, "UKUPNO", 50, 80, 100);

		// The shared table setup runs after the column widths are applied.
		super.configureTable();
	}

	// internal class used to create user defined table cell render
	class StatusColumnCellRendererPakovanje extends DefaultTableCellRenderer {

		private Color boja = null;
		private Color bojaSlova = null;
		private static final long serialVersionUID = -896855236454050146L;

		public StatusColumnCellRendererPakovanje(Color aColor) {
			boja = new Color(255, 255, 255);
			bojaSlova = aColor;
		}

		@Override
		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int col) {

			JLabel l = (JLabel)super.getTableCellRendererComponent(tblSpisak, value, isSelected, hasFocus, row, col);
			l.setBackground(boja);
			l.setForeground(bojaSlova);
			// The row index is read straight from pom_kartica, so the colouring relies on table
			// rows matching cursor rows one to one.
			if (pom_kartica.getIntAtCol(row, "PP_DOK")>0) {
				l.setBackground(new Color(21, 209, 226));//svjets
			}
			// Checked after PP_DOK, so a row with both a PP document and a calculation ends up
			// red.
			if (pom_kartica.getIntAtCol(row, "BRKALK")>0) {
				l.setBackground(new Color(255, 0, 0));//crveni
			}
			return l;
		}
	}

	@Override
	public void saEkrana() {
		// Non-numeric or empty text parses to 0. Dates that do not parse are left null, and
		// unosIspravanDo rejects them.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
		dokOd = NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
		dokDo = NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the store field is never blocked, so focus moves on before the name listeners
		// run. The store is checked when focus leaves the later fields.
		if (aControl == txtSifras) {
			return true;
		}

		// Every later branch checks the fields in form order, so leaving any later field also
		// checks all fields before it.
		saEkrana();

//SKLA
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// The name field stays empty when no store matched, so a non-zero code with no name is
		// rejected.
		if (txtSifrasNatpis.getText().length()==0 && sifras != 0) {
			SwingUtil.prikaziNeispravanUnos(IzvjestajInterniIzlaz.this,
				"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		//prilikom izlaza iz vrprom komponente postavlja se period cijele godine
		if (aControl == txtVrprom) {
			txtDatumOd.setText(new StringBuilder("01.01.").append(Procedure.godina_preduzeca).toString());
			txtDatumDo.setText(new StringBuilder("31.12.").append(Procedure.godina_preduzeca).toString());
			return true;
		}

		if (aControl == txtDatumOd) {
			return true;
		}

		// Reached when leaving txtDatumDo or any other field, including the print button through
		// printPressed.
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(IzvjestajInterniIzlaz.this,
				"Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}


		if (aControl == txtDatumDo) {
			return true;
		}

		if(datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(IzvjestajInterniIzlaz.this,
					"Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		} else if(datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(IzvjestajInterniIzlaz.this,
					"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

//skladiste
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 92));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

//vrsta
		row = createFlowPane();
		// The label text comes from Nazivi.promjene, so the wording follows that shared naming.
		row.add(SwingUtil.createJLabel(new StringBuilder("Vrsta ").append(Nazivi.promjene(true)).toString(), 92));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

//dokument od/do
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok od:", 92));
		row.add(txtDokOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDokDo);
		content.add(row);

//datum od/do
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);
//add center components to given container

		aContainer.add(content);
	}

	protected void layoutComponentsSaldo(Container aContainer) {

		// Both total labels are created here, so this method must run before the constructor and
		// printPressed change their visibility.
		lblUkupno = SwingUtil.createJLabel("Ukupno:", 680, 16, Color.red);
		lblUkupnoBonus = SwingUtil.createJLabel("Ukupno:", 480, 16, Color.red);

		JPanel red = createFlowPane();
		// The print button is tied to txtSifras.
		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		red.add(lblUkupno);
		red.add(lblUkupnoBonus);
		red.add(txtSaldoVrednost);
		red.add(txtSaldoBonus);
		red.add(txtSaldoVrednostMinusBonus);
		aContainer.add(red);
	}

//LEFT
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(2, 1);

// 1. processing
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioOtvorene);
		rBtns.add(radioZatvorene);
		rBtns.add(radioSve);
		content.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));

// 2. processing
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioPP);
		rBtns.add(radioSvi);
		content.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
		aContainer.add(content);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Only edit mode opens the document. The store code, the company year and the document
		// number of the row identify the output to PrometIzlaz.
		if (aEditMode) {
			application.showFrame(new PrometIzlaz(application
											,   pom_kartica.getIntAtCol(aRow, "SIFRAS")
											,   godina
											, 	"IT"
											,   pom_kartica.getIntAtCol(aRow, "DOK")));
		}
	}
}
