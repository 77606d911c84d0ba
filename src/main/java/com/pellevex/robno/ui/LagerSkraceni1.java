/*
 * Swing frame for looking up one item's stock and prices in one warehouse, and for editing two of
 * its stored prices. The user enters a warehouse code and an item code. unosIspravanDo resolves
 * them to database ids in skla and nomen, fills the read-only price and quantity fields from
 * Procedure.cenaNomen and the lager table, and then calls printPressed to load the grid. The grid
 * shows either bar codes or incoming documents, depending on the radio buttons. The fields sklaid,
 * nomenid, sifran and bar are set by the lookup and read later by printPressed, citanje and
 * lostFocus. The warehouse must therefore be resolved before the item.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class LagerSkraceni1 extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * godina is copied from Procedure.godina_preduzeca in both constructors. saEkrana parses
	 * sifras and sifran from the text fields, and either becomes 0 when blank or not a number.
	 */
	private int godina = 0, sifras = 0, sifran = 0;
	private String bar = "", opisArtikla = "" ;
	/**
	 * These hold the last looked-up item; kolul, koliz, rezervisano and prosleGodine are reset to
	 * 0 before every lager read so values never carry over between items.
	 */
	private double kolul = 0.00, koliz = 0.00, cena = 0.00, nabcen = 0.00, kol = 0.00, rezervisano = 0.00, prosleGodine = 0.00;;
	/**
	 * Database ids resolved from skla and nomen; 0 means not found. They go into the lager filter,
	 * the grid SQL and the cenovnik write in lostFocus.
	 */
	private int sklaid = 0, nomenid = 0;
	private String vrsta_skla="";
	private JTextField txtMalcen1,txtCena10,txtCena15,txtCena20,txtCena3,txtCena30,txtCena40,txtCena50,txtNabcen,txtUlaz,txtIzlaz,txtCenaMP,txtRezervisano,txtProsleGodine,
	txtSifras, txtSifrasNatpis, txtSifran, txtBar, txtSifranNatpis, txtKatBroj, txtCena,txtCenam,txtVelep2,txtKol,txtOpisArtikla;

	/**
	 * The last item code that was looked up. Outside trend mode, the lookup in unosIspravanDo is
	 * skipped when the code equals this value, compared without case.
	 */
	private String barStari = "";
	/**
	 * radioBarKod chooses both the grid query in printPressed and the column layout in
	 * configureTable; radioNabavnaCijena decides whether the purchase price is shown.
	 */
	private JRadioButton radioBarKod, radioNabavnaCijena;
	private JCheckBox checkMPC;
	/**
	 * Only txtCenaMP gets this listener, so lostFocus and gotFocus see only that field.
	 */
	private FocusAdapter pratilacFokusa;
	/**
	 * Holds the grid result; configureTable installs it only once it has columns, so the empty
	 * initial model leaves the table untouched.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	
	
	
	public LagerSkraceni1(Application aApp) {
		super(aApp);
		setTitle("Rad sa podacima lagera");
		godina = Procedure.godina_preduzeca;
		pom_kartica = new CursorTableModel();
		pack();
	}
	
	/**
	 * Presets the warehouse and item code from the arguments. Focus is then requested on the
	 * warehouse, the code and the price field in that order, ending on txtCena.
	 */
	public LagerSkraceni1(Application aApp, int aSifras, String aKatbroj) {
		super(aApp);
		setTitle("Rad sa podacima lagera");
		godina = Procedure.godina_preduzeca;
		pom_kartica = new CursorTableModel();
		txtSifras.setText(""+aSifras);
		txtBar.setText(aKatbroj);
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
		SwingUtil.setFocusTo(txtBar, true);
		SwingUtil.setFocusTo(txtCena, true);
	}

	protected void initComponents() {

		// Forwards focus events to gotFocus and lostFocus with the other component involved, then
		// to the adapter's own handler.
		pratilacFokusa = new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent aEvent) {
				gotFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
				super.focusGained(aEvent);
			}

			@Override
			public void focusLost(FocusEvent aEvent) {
				lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
				super.focusLost(aEvent);
			}
		};
		
		txtOpisArtikla = SwingUtil.createReadOnlyTextField(420);
		
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(255);
		// Fills txtSifrasNatpis with the NAZIV of the SKLA row whose SIFRA matches; unosIspravanDo
		// treats an empty name field as an unknown warehouse.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// Browse over SKLA limited to rows whose SIFRAP is the current company.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" }, new Object[] {
				"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) }, application, "registar.skla"));

		txtBar = SwingUtil.createSelectAllTextField(90, true);
		txtBar.addFocusListener(new ProveraUnosaListener(this));

		txtBar.setDocument(new StringDocument(16));

		// At this point sklaid is still 0; unosIspravanDo rebinds the item browse with the
		// resolved warehouse id when the code field is checked.
		if (!Dodatak.dekor())
			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

		txtSifran = SwingUtil.createReadOnlyTextField(50);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(278);
		txtKatBroj = SwingUtil.createReadOnlyTextField(110);

		txtCena = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtCena.setDocument(new NumberDocument(10, 3));
		txtCena.addFocusListener(new ProveraUnosaListener(this));

		txtCenam = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtCenam.setDocument(new NumberDocument(10, 3));
		txtCenam.addFocusListener(new ProveraUnosaListener(this));

		txtVelep2 = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtVelep2.setDocument(new NumberDocument(10, 3));
		txtVelep2.addFocusListener(new ProveraUnosaListener(this));

		// The purchase price and the computed price fields are read-only; only the lookup in
		// unosIspravanDo fills them.
		txtNabcen = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
		txtMalcen1 = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
		// The only price field watched by pratilacFokusa; leaving it may write PRODCENAMP through
		// lostFocus.
		txtCenaMP = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtCenaMP.addFocusListener(pratilacFokusa);

		txtCena10 = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
		txtCena15 = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
		txtCena20 = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
		txtCena30 = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
		txtCena40 = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
		txtCena50 = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
		txtCena3 = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
		txtKol = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
		txtRezervisano = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
		txtUlaz = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
		txtIzlaz = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
		txtProsleGodine = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
		// Each of the two radio buttons and the check box calls actionPerformed, which reloads the
		// grid.
		radioBarKod = SwingUtil.createJRadioButton("Prikaži kod", true);
		radioBarKod.addActionListener(this);
		radioNabavnaCijena = SwingUtil.createJRadioButton("Prikaži nabavnu " + Nazivi.cijenu(false), false);
		radioNabavnaCijena.addActionListener(this);
		checkMPC = SwingUtil.createJCheckBox("Prikaži MP ");
		checkMPC.addActionListener(this);

	}

	@Override
	protected void configureTable() 
	{
		// A model with no columns means no query has run yet, so the table keeps its base setup
		// and only super.configureTable runs.
		if(pom_kartica.getColumnCount() != 0)
		{
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			// The bar-code query returns KOD, SIFRA, NAZIV and PRODCENA among others, so these
			// names must match the SQL in printPressed.
			if (radioBarKod.isSelected()) {
				SwingUtil.setColumn(tblSpisak, "KOD", 80, 120, 200);
				SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 400, 600);
				SwingUtil.setColumn(tblSpisak, "PRODCENA", 80, 105, 125);
			} else {
				SwingUtil.setColumn(tblSpisak, "DATUM", "Datum", 80, 100, 130);
				SwingUtil.setColumn(tblSpisak, "DOK", "Kalk", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "KOMT", "Šifra", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "KOMT_NAZIV", "Naziv", 100, 400, 600);
				SwingUtil.setColumn(tblSpisak, "NABCEN", "Nab. " + Nazivi.cijena(false), 80, 105, 125);
				SwingUtil.setColumn(tblSpisak, "FAKTCEN", "Fakt. " + Nazivi.cijena(false), 80, 105, 125);
				if (Dodatak.trend()) {
					SwingUtil.setColumn(tblSpisak, "KOL", "Količina", 80, 105, 125);
					SwingUtil.setColumn(tblSpisak, "EURCEN", "EUR. " + Nazivi.cijena(false), 80, 105, 125);
				}
			}
		}
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		// A code such as "12a" or "" becomes 0 through strToIntDef.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		// An empty item code becomes "0", so bar is never empty after this.
		bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
	}

	public void naEkran() {
		// After posleUspeleAkcije clears slogPronadjen, the warehouse field keeps its text and
		// only txtSifran is rewritten.
		if (slogPronadjen)
			txtSifras.setText(String.valueOf(sifras));
		txtSifran.setText(String.valueOf(sifran));
		txtKatBroj.selectAll();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Uses nabcen from the last lookup without reading the database again. When the
		// purchase-price button is off, the field shows " 0.0" in place of the value.
		if (radioNabavnaCijena.isSelected()) {
			txtNabcen.setText(nabcen != 0 ? new StringBuilder().append(nabcen).toString() : "");
		} else
			txtNabcen.setText(" " + 0.0 + "");

		printPressed(null, "Mreža", "");
	}

	/**
	 * The check runs per control. For txtSifras it only accepts, and the warehouse is validated
	 * when a later control is checked. Every other control needs a nonzero warehouse code whose
	 * name field was filled. For txtBar it rebinds the browse and accepts, and the item lookup
	 * itself runs when the control after it is checked.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		super.panelS.repaint();

		if (Dodatak.trend() && aControl == txtSifranNatpis)
			return true;

		if (aControl == txtSifras) {
			txtSifranNatpis.setFocusable(true);
			txtKatBroj.setFocusable(true);
			return true;
		}

		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Resolves the warehouse id and type for the current company; an empty result gives sklaid
		// 0 and an empty type.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");

		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		vrsta_skla = (!rs.isEmpty()) ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtBar) {

			// In dekor mode, warehouses whose type is not "M" get the dekor browse, and all others
			// get the plain one. Both are bound with the sklaid just read.
			if (Dodatak.dekor() && !vrsta_skla.equalsIgnoreCase("M")) {
				KeyListeners.poveziBrowseArtikalDekor(txtBar, application, sklaid, godina, potvrda);
			} else {
				KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
			}

			txtSifranNatpis.setFocusable(false);
			txtKatBroj.setFocusable(false);
			return true;
		}

		// A code that is present is looked up only when it changed or trend mode is on. An empty
		// field takes the else branch, where bar is "0", so txtSifran shows "0".
		if (txtBar.getText().length() > 0) {
			if (Dodatak.trend() || !bar.equalsIgnoreCase(barStari)) {
				barStari = bar;
				// The nomen row is found by the id that Procedure.nadjiNomenId returns for the
				// code.
				dodajUslov("ID", Procedure.nadjiNomenId(bar));
				rs = readTab("nomen");
				boolean result = (!rs.isEmpty());
				sifran = result ? rs.getIntAtCol("SIFRA") : 0;
				nomenid = result ? rs.getIntAtCol("ID") : 0;

				txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
				txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
				txtCenam.setText(result ? rs.getStringAtCol("CENAM") : "");
				txtVelep2.setText(result ? rs.getStringAtCol("VELEP2") : "");
				txtKatBroj.setText(result ? rs.getStringAtCol("FAB_BROJ") : "");

				// Without a nomen row, the code itself is parsed as the item number, e.g. "1234"
				// gives 1234 and "AB12" gives 0. nomenid stays 0 for the pricing call below.
				if (rs.isEmpty()) {
					sifran = NumberUtil.strToIntDef(bar, 0);
					txtSifran.setText(new StringBuilder().append(sifran).toString());
					txtSifranNatpis.setText("");
				}

				Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
				// The selling price is rounded to 3 decimals and the purchase price to 2; a zero
				// price shows as an empty field.
				cena = NumberUtil.round(Procedure.pom_prodajna_cena, 3);
				txtCena.setText((cena != 0 ? new StringBuilder().append(cena).toString() : ""));

				nabcen = NumberUtil.round(Procedure.pom_nabavna_cena, 2);
				if (radioNabavnaCijena.isSelected()) {
					txtNabcen.setText(nabcen != 0 ? new StringBuilder().append(nabcen).toString() : "");
				} else
					txtNabcen.setText(" " + 0.0 + "");

				// Each field is the purchase price times a markup factor times 1.17, rounded to 2
				// decimals. For nabcen 100: C10 gives 128.7, C15 gives 134.55, C20 gives 140.4,
				// and 3% gives 120.51.
				txtCena10.setText(new StringBuilder().append(NumberUtil.round(nabcen * 1.1 * 1.17, 2)).toString());
				txtCena15.setText(new StringBuilder().append(NumberUtil.round(nabcen * 1.15 * 1.17, 2)).toString());
				txtCena20.setText(new StringBuilder().append(NumberUtil.round(nabcen * 1.2 * 1.17, 2)).toString());
				txtCena30.setText(new StringBuilder().append(NumberUtil.round(nabcen * 1.3 * 1.17, 2)).toString());
				txtCena40.setText(new StringBuilder().append(NumberUtil.round(nabcen * 1.4 * 1.17, 2)).toString());
				txtCena50.setText(new StringBuilder().append(NumberUtil.round(nabcen * 1.5 * 1.17, 2)).toString());
				txtCena3.setText(new StringBuilder().append(NumberUtil.round(nabcen * 1.03 * 1.17, 2)).toString());

				prosleGodine = 0.00;
				rezervisano = 0.00;
				kolul = 0.00;
				koliz = 0.00;
				
				// The year joins the filter only when Opcije.viseGodina is set; warehouse and item
				// always do.
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("NOMENID", nomenid);
			
				rs = readTab("lager");
				result = (!rs.isEmpty());
				
				rezervisano += result ? rs.getDoubleAtCol("KOLREZ") : 0.00;
				kolul += result ? rs.getDoubleAtCol("KOLUL") : 0.00;
				koliz += result ? rs.getDoubleAtCol("KOLIZ") : 0.00;
				prosleGodine = result ? rs.getDoubleAtCol("VRIZ") : 0.00;
			
				// The balance is incoming minus outgoing, e.g. kolul 10 and koliz 3.5 show 6.5.
				txtKol.setText(new StringBuilder().append(NumberUtil.round(kolul - koliz, 2)).toString());
				txtProsleGodine.setText(String.valueOf(prosleGodine));
				txtRezervisano.setText(String.valueOf(rezervisano));
				txtUlaz.setText(kolul != 0 ? new StringBuilder().append(kolul).toString() : "");

				// In trend mode the outgoing field adds reserved stock, e.g. koliz 3 and
				// rezervisano 2 show 5.0. With koliz 0 it shows the reserved amount alone, or
				// nothing when that is 0 too. Outside trend mode a zero koliz shows nothing.
				txtIzlaz.setText((koliz != 0 ? new StringBuilder().append((Dodatak.trend() ? koliz + rezervisano : koliz)).toString()
						: (Dodatak.trend() ? (rezervisano != 0 ? new StringBuilder(rezervisano + "").toString() : "") : "")));
				
				SystemOut.println("KOLUL_" + kolul + " KOLIZ_" + koliz + " SALDO_" + kol);

				// The grid is reloaded with the new sifran before the trend-only description read,
				// which uses a fresh NOMENID condition.
				printPressed(null, "Mreža", "");
				if (Dodatak.trend()) {
					dodajUslov("NOMENID", nomenid);
					CursorTableModel rsNomenOpis = readTab("nomenopis");
					opisArtikla = (!rsNomenOpis.isEmpty()) ? rsNomenOpis.getStringAtCol("OPIS1") : "";
					txtOpisArtikla.setText(opisArtikla);
				}
			}
		} else {
			// For an empty code every derived field is cleared. barStari takes the "0" that
			// saEkrana gave, so a later real code counts as changed.
			barStari = bar;
			sifran = NumberUtil.strToIntDef(bar, 0);
			txtSifran.setText(new StringBuilder().append(sifran).toString());
			txtSifranNatpis.setText("");
			txtCena.setText("");
			txtNabcen.setText("");
			txtCena10.setText("");
			txtCena15.setText("");
			txtCena20.setText("");
			txtCena3.setText("");
			txtCena30.setText("");
			txtCena40.setText("");
			txtCena50.setText("");
			txtMalcen1.setText("");
			txtCenaMP.setText("");
			txtProsleGodine.setText("");
			txtKol.setText("");
			txtUlaz.setText("");
			txtIzlaz.setText("");
			txtRezervisano.setText("");
			txtKatBroj.setText("");
		}

		// A code with no article name found returns focus to the code field and fails the check.
		if (txtBar.getText().trim().length() != 0 && txtSifranNatpis.getText().length() == 0) {
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		System.out.println("aaaaa " + nomenid);
		// The write-back fires only when the control being checked follows txtVelep2 in focus
		// order and an item was found. CENAM and VELEP2 are parsed with blank as 0, passed to
		// insertTab for the nomen row with this ID, and focus returns to the warehouse field.
		if ((getFocusTraversalPolicy().getComponentAfter(this, txtVelep2) == aControl) && nomenid != 0) {
			double cenam = NumberUtil.strToDoubleDef(txtCenam.getText().trim(), 0);
			double velep2 = NumberUtil.strToDoubleDef(txtVelep2.getText().trim(), 0);
			dodajUslov("ID", nomenid);
			dodajUpis("CENAM", cenam);
			dodajUpis("VELEP2", velep2);
			insertTab("nomen");

			SwingUtil.setFocusTo(txtSifras, true);
		}
		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		// citanje resolves the ids and returns whatever slogPronadjen already holds, which
		// printPressed may have set.
		citanje();
		if (!slogPronadjen)
			return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Grupu \"" + sifras + "\"");
		if (!potvrda)
			return;

		super.deletePressed(aControl);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		if (aName.equalsIgnoreCase("Mreža")) {

			int pom_nomenid = nomenid;
			String sql;
			ArrayList<Object> params = new ArrayList<>();

			// The order of params must follow the placeholders in the entry-history query: S.SIFRA
			// then N.SIFRA, e.g. warehouse 5 and item 1234 give [5, 1234].
			if (!radioBarKod.isSelected())
				params.add(sifras);
			params.add(sifran);

			// FILTRIRANJE PO PREDUZECU ZA BAR KODOVE
			if (radioBarKod.isSelected())
				if (Opcije.nomenpred)
					params.add(Procedure.sifra_preduzeca);

			sql = radioBarKod.isSelected()

			? "select B.KOD as 'Kod', N.NAZIV as 'Naziv', B.VRSTA as 'Vrsta'  from bar_kod as B " +

					"LEFT OUTER JOIN nomen AS N ON B.NOMENID = N.ID " +

					" WHERE N.SIFRA = ? " +

					(Opcije.nomenpred ? " AND SIFRAP=? " : "")

					+ " order by N.SIFRA, B.KOD"

					: "select P.DPO as DATUM, P.DOK, K.SIFRA AS KOMT,K.NAZIV  as KOMT_NAZIV,  PS.NABCEN, PS.FAKTCEN " +

							" FROM promets as PS " +

							" LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID " +

							" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID " +

							" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID " +

							" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +

							" where S.SIFRA=?  " + " and P.VRPROM='UL'  "

							+ " AND N.SIFRA=? "

							+ " order by P.DPO desc"; 

			
			// Looks up the bar_kod row whose KOD is the catalog number and whose VRSTA is 'K'. If
			// it is found, its NOMENID replaces the current item id; if not, nomenid is kept. This
			// also sets slogPronadjen, which naEkran, citanje and deletePressed read. The query
			// below replaces the one above, puts sklaid and pom_nomenid into the text, and runs
			// with no parameters.
			if (radioBarKod.isSelected()) {
				dodajUslov("KOD", txtKatBroj.getText());
				dodajUslov("VRSTA", "K");
				CursorTableModel rs1 = readTab("bar_kod");
				slogPronadjen = !rs1.isEmpty();
				pom_nomenid = slogPronadjen ? rs1.getIntAtCol("NOMENID") : pom_nomenid;
				sql = "select bar_kod.KOD,nomen.SIFRA,nomen.NAZIV,cenovnik.PRODCENA,lager.kolul-lager.koliz KOL,lager.KOLUL,lager.KOLIZ, " +
				"round(cenovnik.nabcena*1.1*1.17,2)c10,round(cenovnik.nabcena*1.15*1.17,2)c15,round(cenovnik.nabcena*1.2*1.17,2)c20 " +
				"from bar_kod left outer join nomen on bar_kod.kod=nomen.fab_broj " +
				"left outer join lager on lager.sklaid="+sklaid+" and lager.nomenid=nomen.id " +
				"left outer join cenovnik on cenovnik.nomenid=nomen.id and cenovnik.sklaid="+sklaid+" where  bar_kod.vrsta='K' and bar_kod.nomenid= "+pom_nomenid;

				pom_kartica = DataCollector.vratiKursorZa(sql, null);
				
			} else {
				// Lists incoming documents ('UL') of this item in this warehouse, newest first by
				// DPO.
				pom_kartica = DataCollector.vratiKursorZa(sql, params);
			}

			// Installs the new result in the table, then sends focus back to the warehouse field.
			configureTable();
			SwingUtil.setFocusTo(txtSifras, true);
		}
		
		// saEkrana runs first so the description register opens with the current item number and
		// code; Dodatak.piramida() picks the register variant.
		if (aName.equalsIgnoreCase("Opis")) {
			saEkrana();

			application.showFrame((Dodatak.piramida() ? new RegistarNomenOpisPiramida(application, sifran, bar)
					: new RegistarNomenOpis(application, sifran, bar)));
			return;
		}
	}

	
	/**
	 * The store id and item id are read here, but slogPronadjen is not changed; its last value is
	 * returned. The company always filters the store, and filters the item only when nomenpred
	 * is on.
	 */
	@Override
	public boolean citanje() {
		saEkrana();

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);

		CursorTableModel rs = findCol("skla", "ID");
		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		if (Opcije.nomenpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifran);
		rs = findCol("nomen", "ID");
		nomenid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		return slogPronadjen;
	}

	
	/**
	 * Clears the found flag before naEkran, so the warehouse text is kept and txtSifran is
	 * rewritten from sifran.
	 */
	public void posleUspeleAkcije() {
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifras, true);
	}

	@Override
	public void onItemSelect(int aRow, String aColumn, boolean aEditMode) {
		// In bar-code mode column 1 of the grid is SIFRA, so the item number of the chosen row
		// goes into the code field.
		if (radioBarKod.isSelected())
			txtBar.setText(pom_kartica.getStringAtCol(aRow, 1));
		if (aEditMode)
			SwingUtil.setFocusTo(txtCenam, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtCenam);
	}
	
	protected void layoutComponentsEast(Container container) {
	}

	protected void layoutComponentsWest(Container container) {
		// With ovlascenje 3 the radio group is not shown and radioBarKod keeps its initial
		// selection, so the grid stays in bar-code mode.
		if (Procedure.ovlascenje != 3) {
			ArrayList<JRadioButton> rBtns = new ArrayList<>();
			rBtns.add(radioBarKod);
			rBtns.add(radioNabavnaCijena);
			container.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
		}

	}

	protected void layoutComponentsCenter(Container aContainer) {

		// A single-column grid; each row below is a flow pane added top to bottom.
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 55));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nomen:", 55));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		row.add(SwingUtil.createJLabel("Cijene:", 55));
		row.add(txtCenam);
		row.add(txtVelep2);

		content.add(row);

		row = createFlowPane();
		
			row.add(SwingUtil.createJLabel("Izlaz prošla godina", 260));
			row.add(txtProsleGodine);
			row.add(SwingUtil.createJLabel("3%", 20));
			row.add(txtCena3);
			row.add(SwingUtil.createJLabel("30", 20));
			row.add(txtCena30);
			row.add(SwingUtil.createJLabel("40", 20));
			row.add(txtCena40);
			row.add(SwingUtil.createJLabel("50", 20));
			row.add(txtCena50);
			
		content.add(row);

		row = createFlowPane();
		// Each of these labels is made with its own field; the same fields are then added to the
		// next row.
		row.add(SwingUtil.createJLabel((Dodatak.trend() ? "Fab. broj" : "Kat.broj "), txtKatBroj, SwingConstants.LEFT));
		row.add(SwingUtil.createJLabel("Nab. " + Nazivi.cijena(false), txtNabcen, SwingConstants.RIGHT));

		row.add(SwingUtil.createJLabel((Dodatak.trend() ? "VPC " : Nazivi.Cijena(false)), txtCena, SwingConstants.RIGHT));
		
			row.add(SwingUtil.createJLabel("Lager ", txtKol, SwingConstants.RIGHT));
			row.add(SwingUtil.createJLabel("Rezerv. ", txtRezervisano, SwingConstants.RIGHT));
			row.add(SwingUtil.createJLabel("Ulaz ", txtUlaz, SwingConstants.RIGHT));
			row.add(SwingUtil.createJLabel("Izlaz ", txtIzlaz, SwingConstants.RIGHT));
			row.add(SwingUtil.createJLabel("C10 ", txtCena10, SwingConstants.RIGHT));
			row.add(SwingUtil.createJLabel("C15 ", txtCena15, SwingConstants.RIGHT));
			row.add(SwingUtil.createJLabel("C20 ", txtCena20, SwingConstants.RIGHT));
			
		// A Swing component has one parent, so in trend mode this add moves txtProsleGodine out of
		// the third row into this one.
		if (Dodatak.trend()) {row.add(SwingUtil.createJLabel("Pr.godina ", txtProsleGodine, SwingConstants.RIGHT));}

		content.add(row);

		row = createFlowPane();
		row.add(txtKatBroj);
		row.add(txtNabcen);
		
		
		row.add(txtCena);
		row.add(txtKol);
		row.add(txtRezervisano);
		row.add(txtUlaz);
		row.add(txtIzlaz);
		row.add(txtCena10);
		row.add(txtCena15);
		row.add(txtCena20);
		
		content.add(row);

		aContainer.add(content);

	}
	
	protected void layoutComponentsSaldo(Container aContainer) {
	}

	protected void lostFocus(Component aControl, Component aNextControl) {
		// Leaving txtCenaMP asks for confirmation. If createJCheckBox confirms, the typed value,
		// blank as 0, is written to PRODCENAMP of the cenovnik row for this warehouse and item,
		// and of this year when viseGodina is set. Focus moves to the code field either way.
		if (aControl == txtCenaMP) {
			if (SwingUtil.izmjenaPotvrdjenaNe(this, "Da li želite upis MP " + Nazivi.cijene(false) + "?")) {

				IzmjenaPoljaZaDokument.izmjeniPolje(Double.valueOf(NumberUtil.strToDoubleDef(txtCenaMP.getText().trim(), 0)), "cenovnik", "PRODCENAMP",
						" where SKLAID=" + sklaid + (Opcije.viseGodina ? " AND GODINA= " + godina : "") + " AND  NOMENID= " + nomenid, null);
			}
			SwingUtil.setFocusTo(txtBar, true);
		}
	}

	protected void gotFocus(Component aControl, Component aPrevControl) {
	}

}
