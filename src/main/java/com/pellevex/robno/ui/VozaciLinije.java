/*
 * Maintains driver route orders: a header (order number SIFRA, date, vehicle) and numbered rows,
 * each linking one outbound document, all stored as vozaci_linije rows that repeat the header
 * values. Each input carries a ProveraUnosaListener bound to the frame, and unosIspravanDo takes
 * the control being left and rechecks every earlier field in screen order, so leaving the trailing
 * txtRadiFokusa after the document field is what inserts a row through upis and then
 * posleUspeleAkcije. citanje loads the header and keeps the old date and vehicle, which later
 * edits compare against before rewriting those columns for the whole order. onShow reruns SQL_LIST
 * for the current order into pom_kartica, which backs the list table, its cold-chain colouring and
 * the printed report.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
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
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class VozaciLinije extends PrometFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Lists every row of one order (parameter SIFRA) grouped by RBR, joined to the outbound
	 * document with SKLAID 1 and VRPROM 'IZ'; MJESTO and ADRESA come from the business unit when
	 * the document has one, otherwise from the customer. BROJ_GAJBICA counts the document's crate
	 * barcodes other than one particular KODIZ, BROJ_KUTIJA takes BROJ_PAKETA from the row with
	 * that KODIZ, HLADNI_LANAC sums quantities of items with OPISN 8, and DUZAN_GAJBICA nets KOLIZ
	 * minus KOLUL for the same customer and unit, each defaulting to 0. Column order matters
	 * because configureTable picks column 15 by position.
	 */
	public static final String SQL_LIST = "SELECT VL.RBR, P.DOK, IF(PO.SIFRA IS NULL, M.NAZIV, MP.NAZIV) AS MJESTO,"
			+ "IF(PO.SIFRA IS NULL, K.ADRESA, PO.ADRESA) AS ADRESA, IF(PO.SIFRA IS NULL, 'BEZ POSLOVNE JEDINICE', "
			+ "PO.NAZIV) AS POSLOVNA_JEDINICA,MP.NAZIV AS POSLOVNA_MESTO,PO.ADRESA AS POSLOVNA_ADRESA,K.NAZIV AS KOMITENT, VL.DATUM, "
			+ "KOR.NAZIV AS KORISNIK, VL.SIFRA, VOZ.NAZIV AS VOZILO_NAZ, VOZ.BROJ AS REG_OZNAKA, "
			+ "IFNULL((SELECT  COUNT(G.KODIZ) AS BROJ FROM  gajbice_bar_kod AS G WHERE G.KODIZ <>'38720012018' AND G.SKLAID=1 AND G.VRPROM='IZ' AND G.DOK=P.DOK  ),0)AS BROJ_GAJBICA,"
			+ "IFNULL((SELECT BROJ_PAKETA FROM `gajbice_bar_kod` AS GBK WHERE GBK.KODIZ='38720012018' AND GBK.DOK=P.DOK),0) AS BROJ_KUTIJA,"
			+ "CAST(IFNULL((SELECT ROUND(SUM(PS1.KOL),0) FROM nomen AS N1 LEFT OUTER JOIN promets AS PS1 ON PS1.NOMENID = N1.ID LEFT OUTER JOIN "
			+ "promet AS P1 ON P1.ID = PS1.PROMETID WHERE N1.OPISN = 8 AND P1.DOK = P.DOK),0) AS SIGNED) HLADNI_LANAC, CAST(IFNULL((SELECT "
			+ "ROUND(SUM(G.KOLIZ - G.KOLUL),0) FROM gajbice AS G WHERE G.SKLAID = 1 AND G.VRPROM = 'IZ' AND G.KOMTID =P.KOMTID AND "
			+ "G.POSLOVNAID=P.POSLOVNAID),0) AS SIGNED) DUZAN_GAJBICA FROM vozaci_linije AS VL "
			+ "LEFT OUTER JOIN promet AS P ON VL.DOK = P.DOK AND P.SKLAID=1 AND P.VRPROM='IZ'"
			+ "LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID "
			+ "LEFT OUTER JOIN gajbice AS G ON G.SKLAID = P.SKLAID AND G.VRPROM = P.VRPROM AND G.DOK = P.DOK "
			+ "LEFT OUTER JOIN poslovna AS PO ON PO.ID = P.POSLOVNAID   "
			+ "LEFT OUTER JOIN komt AS K ON K.ID = P.KOMTID "
			+ "LEFT OUTER JOIN mesto AS M ON M.SIFRA = K.MESTO "
			+ "LEFT OUTER JOIN mesto AS MP ON MP.SIFRA = PO.MESTO "
			+ "LEFT OUTER JOIN vozila AS VOZ ON VOZ.SIFRA = VL.VOZILO "
			+ "LEFT OUTER JOIN korisnik AS KOR ON KOR.JAVNA = VL.VOZAC "
			+ "WHERE VL.SIFRA =? GROUP BY VL.RBR ORDER BY VL.RBR";
	
	/**
	 * Outbound document number of the current row; barcodes typed into txtDok are cut down to it
	 * in saEkrana.
	 */
	private int dok = 0;
	private int rbr = 0;
	private int sifra = 0;
	private int vozac = 0;
	private int vozilo = 0;
	/**
	 * Together with dok these key the promet lookup; the constructor sets them to 1 and "iz".
	 */
	private int sklaid = 0;
	private int godina = 0;
	/**
	 * Holds the vehicle code (not a driver) as last read or saved, compared with vozilo before
	 * asking to rewrite VOZILO for the whole order.
	 */
	private int stari_vozac;

	private String vrprom = "";

	private Date datum = null;
	/**
	 * Order date as last read or saved; a different typed date triggers the change prompt.
	 */
	private Date stari_dpor;

	private JTextField txtDatum;
	private JTextField txtVoziloBroj;// read only
	private JTextField txtDok;
	private JTextField txtVozilo;
	private JTextField txtVoziloNatpis;
	private JTextField txtSifra;
	private JTextField txtRbr;
	/**
	 * One-character field before txtSifra whose validation always passes.
	 */
	private JTextField txtRadiFokusaPrvi; 
	/**
	 * One-character field after txtDok; validating it runs every check and inserts the row.
	 */
	private JTextField txtRadiFokusa; 

	/**
	 * Cursor behind tblSpisak, replaced on every onShow; the cold-chain renderer reads it by row
	 * index.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	private DBTableModel mdlSpisak;

	public VozaciLinije(Application aApp) {
		super(aApp);
		setTitle("Vozaci linije");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pom_kartica = new CursorTableModel();
		this.tblSpisak.setModel(pom_kartica);

		pack();

		// Rows are saved with the logged-in user's code as VOZAC, and the report receives it too.
		this.vozac = Procedure.sifra_korisnika;
		this.sklaid = 1;
		this.vrprom = "iz";

		SwingUtil.setFocusTo(this.txtSifra, true);
	}

	@Override
	protected void initComponents() {

		txtSifra = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(11));
		txtSifra.addKeyListener(KeyListeners.browseVozaciLinije(txtSifra, application));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));

		txtDatum = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		
		txtVozilo = SwingUtil.createSelectAllTextField(60, true);
		txtVozilo.addFocusListener(new ProveraUnosaListener(this));
		txtVozilo.setDocument(new NumberDocument(11));
		
		txtVoziloNatpis = SwingUtil.createReadOnlyTextField(180);
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo,
				txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
		
		txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));

		txtVoziloBroj = SwingUtil.createReadOnlyTextField(180);
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo,
				txtVoziloBroj, "VOZILA", "SIFRA", "BROJ"));

		txtRbr = SwingUtil.createSelectAllTextField(25, true, SwingConstants.RIGHT);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.setDocument(new NumberDocument(3));
		
		txtDok = SwingUtil.createSelectAllTextField(130, true);
		txtDok.setDocument(new NumberDocument(14));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		// The document browse is bound with the sklaid, godina and vrprom values held at this
		// moment; unosIspravanDo binds it again when txtDok is checked.
		KeyListeners.poveziBrowseDokument(this.txtDok, application,
				this.sklaid, this.godina, this.vrprom, 0, potvrda);
		txtDok.addFocusListener(new CitanjaPoRbrListener(this));
		
		txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true, SwingConstants.RIGHT, 16);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		// Leaving the trailing field moves focus to the first button.
		txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));
		
		txtRadiFokusaPrvi = SwingUtil.createSelectAllTextField(1, true);
		txtRadiFokusaPrvi.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(this.sifra));
		// Reloads the list for the current order number; with sifra 0 the query matches no rows.
		pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params);
		configureTable();
	}

	@Override
	public void saEkrana() {
		// Blank or non-numeric numbers become 0.
		this.sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		this.datum = Util.strToDate(txtDatum.getText().trim());
		this.vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
		this.rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		long dokBroj;
		try {
			dokBroj = Long.parseLong(txtDok.getText().trim());
		} catch (NumberFormatException e) {
			dokBroj = 0;
		}
		// Numbers longer than six digits are treated as barcodes and digits 3 to 7 are kept, e.g.
		// 123456789012 gives "34567" and dok 34567; "0012345" parses to 12345, five digits, and is
		// kept whole.
		this.dok = ("" + dokBroj).length() > 6
				? NumberUtil.strToIntDef(("" + dokBroj).substring(2, 7), 0) : (int) dokBroj;
	}

	@Override
	public void naEkran() {
		// postavi vrednosti koje su u kontrolama
		if (slogPronadjen) {
			txtSifra.setText(this.slogPronadjen ? "" + this.sifra : "");
		}
		txtDatum.setText(this.slogPronadjen ? 
				Util.formatDate(this.datum) : null);
		txtVozilo.setText(this.slogPronadjen ? "" + this.vozilo : "");
		
		NazivPoKljucuListener.odreagujZa(txtVozilo);
	}

	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		
		if (aKontrola == txtRadiFokusaPrvi)
			return true;
		
		// Leaving the order number field only proposes the first free SIFRA in vozaci_linije;
		// nothing else is checked yet.
		if (aKontrola == txtSifra) {
			PrviSlobodanBrojListener.pronadji(txtSifra, "vozaci_linije",
					"SIFRA", "", null);
			return true;
		}
		
		// sa ekrana master podatke smesti u promenljive
		saEkrana();
		onShow();
		if (this.sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj naloga.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aKontrola == txtDatum)
			return true;
		
		if (this.datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum naloga.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		// Leaving the vehicle field is where a changed date is confirmed; on yes DATUM is
		// rewritten for every row of this order and the baseline moves, on no the old date is
		// restored and focus returns to it.
		if (aKontrola == txtVozilo) {
			ArrayList<Object> paramsUpdate = new ArrayList<Object>();
			paramsUpdate.add(Integer.valueOf(sifra));
			if ((this.stari_dpor != null)
					&& (this.stari_dpor.compareTo(this.datum) != 0)) {
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
						"Da li ste sigurni da želite " +Nazivi.promjenu(false) + "  datuma računa\""
								+ Util.formatDate(this.stari_dpor)
								+ " \"  na\"" + Util.formatDate(this.datum)
								+ " \" za " + Nazivi.cijeli(false) +" dokument ?");
				if (!potvrda) {
					SystemOut.println("Izmjena NE>>>");
					this.txtDatum.setText(Util.formatDate(this.stari_dpor));
					this.txtDatum.requestFocus();
					return false;
				}

				SystemOut.println("Izmjena DA>>>");
				IzmjenaPoljaZaDokument.izmjeniPolje(this.datum, "VOZACI_LINIJE","DATUM", " where SIFRA=? ", paramsUpdate);
				this.stari_dpor = this.datum;
				onShow();
			}
			return true;
		}
		if (this.vozilo == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru vozila.");
			SwingUtil.setFocusTo(txtVozilo, true);
			return false;
		}
		// A nonzero code with an empty name field means the lookup found no such vehicle.
		if ((this.vozilo != 0) && (txtVoziloNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila.");
			SwingUtil.setFocusTo(txtVozilo, true);
			return false;
		}
		// stavka
		if (aKontrola == txtRbr) {
			ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(Integer.valueOf(sifra));
			PrviSlobodanBrojListener.pronadji(txtRbr,
					"VOZACI_LINIJE", "RBR", " where SIFRA=? ", paramsRbr);
			
			if ((slogPronadjen) && stari_vozac != this.vozilo) {
				ArrayList<Object> paramsUpdate = new ArrayList<Object>();
				paramsUpdate.add(Integer.valueOf(this.sifra));
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
						"Da li ste sigurni da želite " +Nazivi.promjenu(false) +" vozila \""
								+ stari_vozac + " \"  na\"" + this.vozilo
								+ " \" za " + Nazivi.cijeli(false) + " nalog ?");
				if (!potvrda) {
					txtVozilo.setText(""+ stari_vozac);
					SwingUtil.setFocusTo(txtVozilo, true);
					return false;
				}

				SystemOut.println("Izmjena DA>>>");
				IzmjenaPoljaZaDokument.izmjeniPolje(
						Integer.valueOf(this.vozilo), "VOZACI_LINIJE",
						"VOZILO", " where SIFRA=? ", paramsUpdate);
				this.stari_vozac = this.vozilo;
			}
			return true;
		}
		if (this.rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
		if (aKontrola == txtDok) {
			KeyListeners.poveziBrowseDokument(this.txtDok, application,
					this.sklaid, this.godina, this.vrprom, 0, potvrda);
			
			return true;
		}
		if (this.dok ==  0) {
			SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		// Cuts a long number down the same way saEkrana does.
		if ((""+this.dok).length() > 6) {
			this.dok = NumberUtil.strToIntDef((""+this.dok).substring(2, 7), 0);
		}
		
		// The document must exist in promet as an outbound document of warehouse 1; dok becomes
		// the value read, or 0 when no row matched.
		dodajUslov("SKLAID", this.sklaid);
		dodajUslov("VRPROM", this.vrprom);
		dodajUslov("DOK", this.dok);

		CursorTableModel promet = readTab("promet");
		
		this.dok = !promet.isEmpty() ? promet.getIntAtCol("DOK") : 0;
		
		if (this.dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji dokument pod tim brojem!");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(this.dok));
		// A document may sit on only one order: any vozaci_linije row already holding it,
		// including one in this order, blocks it.
		String SQL_LIST = "select SIFRA from vozaci_linije where dok=?";
		CursorTableModel rs = DataCollector.vratiKursorZa(SQL_LIST, params);
		
		int nalog = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		if (nalog != 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Dokument se već nalazi na nalogu broj "
					+nalog+".");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		
		// Only the trailing field saves: it refreshes the list, inserts through upis and resets
		// entry for the next row.
		if (aKontrola == txtRadiFokusa) {
			onShow();
			upis();
			posleUspeleAkcije();
			return true;
		}
		
		return true;
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// citanjeStavke reports through stavkaPronadjena, not its return value; an order and rbr
		// matching no row make this do nothing.
		citanjeStavke();
		if (!this.stavkaPronadjena) {
			return;
		}
		boolean potvrda = SwingUtil
				.brisanjePotvrdjeno(this, "Stavku \"" + this.rbr + "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aKontrola);

	}

	@Override
	public void printPressed(Component aKontrola) {
		// The logo path is built from Opcije.staragod with forward slashes turned into
		// backslashes, then gif\logo.gif appended.
		boolean opcija_dva_loga = Opcija.ukljuceno(Opcija.DVA_LOGOA);

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		if (opcija_dva_loga) {
			paramsMap.put("logo", Opcije.staragod.replace('/', '\\') + "gif\\"
					+ "logo" + ".gif");
		}
		paramsMap.put("vozac", Integer.valueOf(this.vozac));
		
		ArrayList<Object> params = new ArrayList<>();
		params.add(Integer.valueOf(this.sifra));

		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				"VozaciLinije", this.getTitle());
		// Nothing is printed when the dialog returns false.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("VozaciLinije", SQL_LIST, params, paramsMap,
					this.application, sd.naStampac, sd.stampacOpciono);
		}
	}

	@Override
	public boolean citanje() {
		saEkrana();
		onShow();
		dodajUslov("SIFRA", this.sifra);

		CursorTableModel ct = readTab("vozaci_linije");

		this.slogPronadjen = !ct.isEmpty() ? true : false;
		this.datum = this.slogPronadjen ? ct.getDateAtCol("DATUM") : null;

		this.vozilo = this.slogPronadjen ? ct.getIntAtCol("VOZILO") : 0;

		this.stari_dpor = (this.slogPronadjen ? ct.getDateAtCol("DATUM")
				: null);
		this.stari_vozac = (this.slogPronadjen ? ct.getIntAtCol("VOZILO")
				: 0);
		return this.slogPronadjen;
	}
	
	/**
	 * Inserts one row keyed by SIFRA and RBR, repeating the header date and vehicle and storing
	 * the user as VOZAC; unosIspravanDo has checked the values before calling it.
	 */
	public boolean upis() {

		dodajUslov("SIFRA", this.sifra);
		dodajUslov("RBR", this.rbr);
		dodajUpis("DATUM", this.datum);
		dodajUpis("VOZILO", this.vozilo);
		dodajUpis("VOZAC", this.vozac);
		dodajUpis("DOK", this.dok);

		return insertTab("vozaci_linije");
	}

	/**
	 * Removes only the row with this order and rbr, leaving the other rows of the order.
	 */
	public boolean brisanje() {
		dodajUslov("SIFRA", this.sifra);
		dodajUslov("RBR", this.rbr);

		return deleteTab("vozaci_linije");
	}

	@Override
	public void posleUspeleAkcije() {
		onShow();
		this.slogPronadjen =  false;
		this.citanje();
		unosIspravanDo(txtRbr);
		SwingUtil.setFocusTo(txtRbr, true);
		SwingUtil.setFocusTo(txtDok, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of SQL_LIST is RBR, so selecting a row loads its number; outside edit mode the
		// row is read through the document field's listener.
		this.txtRbr.setText(this.tblSpisak.getValueAt(aRow, 0).toString());

		if (aEditMode) {
			SwingUtil.setFocusTo(txtRbr, true);
		}else{
			CitanjaPoRbrListener.odreagujZa(txtDok);
		}
	}

	@Override
	protected void layoutComponentsUnos(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row;

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj naloga: ", 80));
		row.add(txtRadiFokusaPrvi);
		row.add(txtSifra);
		row.add(SwingUtil.createJLabel("Datum naloga:", 80));
		row.add(txtDatum);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vozilo: ", 80));
		row.add(txtVozilo);
		row.add(txtVoziloBroj);
		row.add(txtVoziloNatpis);
		content.add(row);
		
		// Goes into the vehicle row, which row still refers to, as padding.
		row.add(SwingUtil.createJLabel(" ", 400)); 
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 50));
		row.add(SwingUtil.createJLabel("Rbr: ", txtRbr, SwingConstants.RIGHT));
		row.add(SwingUtil.createJLabel(" ")); 
		row.add(SwingUtil.createJLabel("Broj fakture ili Barkod: ", txtDok, SwingConstants.RIGHT));
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 50));
		row.add(txtRbr);
		row.add(txtDok);
		row.add(txtRadiFokusa);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {

	}

	/**
	 * Reads one row by order and rbr and keeps its DOK; the outcome is in stavkaPronadjena and
	 * dok, not in the returned value.
	 */
	public boolean citanjeStavke() {
		saEkrana();
		dodajUslov("SIFRA", this.sifra);
		dodajUslov("RBR", this.rbr);

		CursorTableModel ct = readTab("vozaci_linije");

		this.stavkaPronadjena = !ct.isEmpty() ? true : false;

		this.dok = (this.stavkaPronadjena ? ct.getIntAtCol("DOK") : 0);

		return false;
	}

	/**
	 * Shows the document of the row read by citanjeStavke, or clears the field.
	 */
	public void naEkranStavku() {
		this.txtDok.setText(this.stavkaPronadjena ? "" + this.dok :  "");
	}

	/**
	 * citanjeTab2 reports nothing found and naEkranTab2 does nothing.
	 */
	public boolean citanjeTab2() {
		return false;
	}

	public void naEkranTab2() {
	}
	
	@Override
	protected void configureTable() {
		// Skipped while the cursor has no columns, so the table keeps its model until the query
		// has run.
		if (this.pom_kartica.getColumnCount() != 0) {
			this.tblSpisak.setModel(this.pom_kartica);
			this.tblSpisak.setRowHeight((int) (25.0D * Procedure.fh));
			// Column 15 in SQL_LIST order is HLADNI_LANAC, so that column gets the colouring
			// renderer; each pass assigns the same renderer.
			for (int i = 0; i < this.tblSpisak.getColumnCount(); i++) {
				this.tblSpisak.getColumn(this.tblSpisak.getColumnName(15)).setCellRenderer(new StatusColumnCellRendererHladniLanac(Color.BLACK));
			}
			
			SwingUtil.setColumn(this.tblSpisak, "RBR", "Rbr", 10, 20, 30);
			SwingUtil.setColumn(this.tblSpisak, "DOK", "Dok", 50, 80, 110);
			SwingUtil.setColumn(this.tblSpisak, "MJESTO", "Mjesto", 50, 80, 110);
			// Columns given zero widths stay in the cursor but take no space in the table.
			SwingUtil.setColumn(this.tblSpisak, "ADRESA", "Adresa", 0, 0, 0);
			
			SwingUtil.setColumn(this.tblSpisak, "REG_OZNAKA", 0, 0, 0);
			SwingUtil.setColumn(this.tblSpisak, "KOMITENT", "Komitent", 110, 140, 180);
			SwingUtil.setColumn(this.tblSpisak, "POSLOVNA_JEDINICA", "Poslovna jedinica", 140, 180, 200);
			SwingUtil.setColumn(this.tblSpisak, "POSLOVNA_MESTO", 0, 0, 0);
			SwingUtil.setColumn(this.tblSpisak, "POSLOVNA_ADRESA", 0, 0, 0);
			
			SwingUtil.setColumn(this.tblSpisak, "BROJ_GAJBICA", "Broj gajbica", 50, 60, 80);
			SwingUtil.setColumn(this.tblSpisak, "BROJ_KUTIJA", "Broj kutija", 30, 40, 60);
			SwingUtil.setColumn(this.tblSpisak, "HLADNI_LANAC", "Hladni lanac", 30, 80, 100);
			SwingUtil.setColumn(this.tblSpisak, "DUZAN_GAJBICA", "Dužan gajbica", 30, 80, 100);
			
			SwingUtil.setColumn(this.tblSpisak, "DATUM", 0, 0, 0);
			SwingUtil.setColumn(this.tblSpisak, "KORISNIK", 0, 0, 0);
			SwingUtil.setColumn(this.tblSpisak, "SIFRA", 0, 0, 0);
			SwingUtil.setColumn(this.tblSpisak, "VOZILO_NAZ", 0, 0, 0);
		}
		super.configureTable();
	}
	
	/**
	 * Colours each HLADNI_LANAC cell blue when the row's cold-chain total is nonzero and green
	 * when it is zero, with text in the colour passed in.
	 */
	class StatusColumnCellRendererHladniLanac extends DefaultTableCellRenderer {
		
		private Color boja = null;
		private Color bojaSlova = null;

		public StatusColumnCellRendererHladniLanac(Color aColor) {
			this.boja = new Color(251, 49, 39);
			this.bojaSlova = aColor;
		}

		private static final long serialVersionUID = -896855236454050146L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int col) {

			JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak, value,
					isSelected, hasFocus, row, col);
			
			// The red set here is then replaced by blue or green.
			l.setBackground(this.boja);
			l.setForeground(this.bojaSlova);

			// Reads the value from pom_kartica at the table's row index, e.g. a total of 12 gives
			// blue and 0 gives green.
			if (pom_kartica.getIntAtCol(row, "HLADNI_LANAC") != 0) {
				l.setBackground(new Color(84, 176, 252));// plava
			} else{
				l.setBackground(new Color(91, 247, 113));// zelena
			}
			
			return l;
		}
	}
}
