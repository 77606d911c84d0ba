/*
 * Builds a Swing form that turns a TU document into material-issue postings of type TI. For each
 * product on the TU document, the preview expands the bill of materials and prices each component.
 * It then compares the norm quantity with stock on the material warehouse and fills an in-memory
 * table of rows to issue. unosIspravanDo validates the form fields in a cascade and resolves
 * warehouse codes to ids, stored in fields that the preview, booking and print paths all reuse.
 * Booking needs a preview first, because it reads the cursors the preview builds. It runs
 * kontrolaLagera and then writes a promet header and a promets line for each checked row that has
 * enough stock.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Holds the header keys, the resolved ids and the current item's values as fields, because
 * validation, reading, writing and printing each read what an earlier step stored.
 */
public class PrometUlazKnjizenjeTi extends PrometFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtSifras, txtSifrasNatpis, txtDatum, txtPrs, txtPrsNatpis,
			txtPrs1, txtDok;
	/**
	 * Set by the product lookup in unosIspravanDo for txtFaza_a, and reset to false once that
	 * product is accepted.
	 */
	private boolean postoji;

	/**
	 * Database id of the product typed in txtProizvod_a; it is used to find the phase and is
	 * stored in Proizvodid of a hand-added row.
	 */
	private int proizvod_aid = 0;

	private String proiz = "";

	/**
	 * Codes as typed on the form, refreshed by saEkrana; sifras and prs are warehouse codes, dok
	 * is the TU document number, and godina is only added to queries when Opcije.viseGodina is on.
	 */
	private int godina = 0, sifras = 0, prs = 0, prs1 = 0, dok = 0;

	private String vrprom = "";

	/**
	 * Date passed in by the caller and shown in txtDatum by the constructor.
	 */
	private Date  datumDokumenta;

	/**
	 * Date parsed from txtDatum by saEkrana; booking writes it to DPO, DPOR and VALUTA, and
	 * printing formats it.
	 */
	private Date datum = null;

	/**
	 * True when citanjeStavke found a row with the current Rbr; naEkranStavku fills or clears the
	 * item fields according to it.
	 */
	private boolean stavkaPronadjena = false;
	/**
	 * Ids resolved from codes: sklaid from sifras, prsid from prs and prsid1 from prs1; each stays
	 * 0 when its code is not found.
	 */
	private int sklaid = 0, prsid = 0, prsid1 = 0;

	/**
	 * VRSTA_SKLADISTA of warehouse prs; it is passed to the price lookup, and when it is P the
	 * shown stock value comes from the lager value columns.
	 */
	private String  prsVrsta = "";

	/**
	 * Running row number given to each expanded component during a preview; reset to 0 before each
	 * preview so Rbr starts at 1.
	 */
	private int rbrPomSastav = 0; 
	private int nomenid = 0;
	private int nomen_sifra = 0;

	private String nomen_naziv = "";
	private int nomen_porezid = 0;
	/**
	 * Set while validating txtNorKol: true once the entered product appears among the products of
	 * the loaded TU document.
	 */
	private boolean pronasaoFazu;

	private int rbr = 0, sifran = 0, proizvod_a = 0, faza_a = 0, faza_aid = 0;
	private double norKol = 0, lagerKolicina = 0, prodajnaCijena = 0, zalihe = 0,
			malcen = 0, vrijednost = 0;
	private String sifranNatpis = "";
	
	private JCheckBox txtCheckV;
	private JTextField txtRbr, txtSifran, txtProizvod_a, txtFaza_a,
	 					txtNorKol, txtZalihe,txtVredLager, txtMalcen, txtIznmald,
	 					txtSifranNatpis,txtJedinicaMjere;
	
	/**
	 * Action code passed through kontrolaLagera to Procedure.lagerKontrola; booking sets it to U
	 * before the stock check.
	 */
	private String var_akcija="";
	
	private JTextField txtSaldoKol1,txtSaldoVred1;
	
	/**
	 * c_promet_tu holds the TU products with summed quantities, and c_repromaterijal holds the
	 * component rows shown in the table; c_sastav and c_razduzenje are per-iteration results of
	 * the preview. Booking refuses to run while either of the first two is null.
	 */
	CursorTableModel c_repromaterijal,c_promet_tu,c_sastav,c_razduzenje;
			
	/**
	 * Takes the warehouse, year, document type and number, material warehouse and document date
	 * from the caller. Only type TU is accepted: any other type shows a message and returns before
	 * the fields are filled or the frame is packed.
	 */
	public PrometUlazKnjizenjeTi(Application aApp, int aSkladiste, int aGodina, String avrstaPrometa, int abrojDokumenta, int aprenosnoSkladiste,
			int aPrometid, Date aDpo) {
		super(aApp);

		setTitle("Knji\u017eenje razdu\u017eenja materijala");

		sifras = aSkladiste;
		vrprom = avrstaPrometa;
		dok = abrojDokumenta;
		datumDokumenta = aDpo;
		prs = aprenosnoSkladiste;
		godina = aGodina;
		if (!vrprom.equals("TU")) {
			SwingUtil
					.prikaziNeispravanUnos(this,
							"Knji\u017eenje je dozvoljeno samo za vrstu promjene TU.");
			return;
		}
		// These text fields are created in initComponents, so they must already exist when the
		// constructor body reaches this point.
		txtSifras.setText(sifras + "");
		txtDatum.setText(Util.formatDate(datumDokumenta));
		txtPrs.setText(prs + "");
		txtDok.setText(dok + "");
		SwingUtil.setFocusTo(txtSifras, true);
		SwingUtil.setFocusTo(txtDatum, true);
		SwingUtil.setFocusTo(txtPrs, true);
	   pack();
		}

	/**
	 * Creates the input and display fields and attaches their behaviour. Number and date documents
	 * limit what can be typed, and NazivPoKljucuListener copies a column looked up by code from
	 * SKLA or NOMEN into a read-only field. Key listeners on the warehouse and material codes open
	 * browse lists.
	 */
	protected void initComponents() {
			
		txtCheckV = SwingUtil.createJCheckBox("Ozna\u010di sve");
		// Starts selected, with this frame registered as its action listener.
		txtCheckV.setSelected(true);
		txtCheckV.addActionListener(this);
		// The table's double editor formats values with two decimals.
		tblSpisak= getTable(800,300,new DoubleEditor("#########0.00"),6);
		
		txtSifras = SwingUtil.createSelectAllTextField(55, true, JTextField.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
		// Fills txtSifrasNatpis with NAZIV from SKLA for the typed code; unosIspravanDo later
		// rejects the warehouse while this name field is still empty.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));

		txtPrs = SwingUtil.createSelectAllTextField(55, true, JTextField.RIGHT);
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrs.setDocument(new NumberDocument(3));

		txtPrsNatpis = SwingUtil.createReadOnlyTextField(296);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs,
				txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));

		txtPrs1 = SwingUtil.createSelectAllTextField(55, true, JTextField.RIGHT);
		txtPrs1.addFocusListener(new ProveraUnosaListener(this));
		txtPrs1.setDocument(new NumberDocument(3));
		
		txtDok = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9));
				
		txtRbr = SwingUtil.createSelectAllTextField(45, true, JTextField.RIGHT);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.setDocument(new NumberDocument(3));

		txtSifran = SwingUtil.createSelectAllTextField(79, true, JTextField.RIGHT);
		txtSifran.addFocusListener(new ProveraUnosaListener(this));
		txtSifran.setDocument(new NumberDocument(6));		
		txtSifran.addFocusListener(new CitanjaPoRbrListener(this));
		
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(270);
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran,
				txtSifranNatpis, "NOMEN" , "SIFRA","NAZIV"));
	    // prsid and godina are passed as int values, so the browse receives whatever they hold
	    // when this line runs, not later changes.
	    KeyListeners.poveziBrowseArtikal(txtSifran, application, prsid, godina, potvrda);
	    
	    txtJedinicaMjere = SwingUtil.createReadOnlyTextField(45);
		// A second name listener on the same code field fills the unit of measure from NOMEN.JM.
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran,
				txtJedinicaMjere, "NOMEN" , "SIFRA","JM"));

		txtProizvod_a = SwingUtil.createSelectAllTextField(59, true, JTextField.RIGHT);
		txtProizvod_a.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod_a.setDocument(new NumberDocument(6));
		
		txtFaza_a = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
		txtFaza_a.addFocusListener(new ProveraUnosaListener(this));
		txtFaza_a.setDocument(new NumberDocument(3));
	
		txtNorKol = SwingUtil.createSelectAllTextField(82, true, JTextField.RIGHT);
		txtNorKol.addFocusListener(new ProveraUnosaListener(this));
		txtNorKol.setDocument(new NumberDocument(8,8));
	
		txtZalihe = SwingUtil.createReadOnlyTextField(82,JTextField.RIGHT);
		txtZalihe.setDocument(new NumberDocument(8,3));

		txtMalcen = SwingUtil.createReadOnlyTextField(77, JTextField.RIGHT);
		txtMalcen.setDocument(new NumberDocument(8,5));
		
		txtVredLager = SwingUtil.createSelectAllTextField(80, true,  JTextField.RIGHT);
		txtVredLager.setDocument(new NumberDocument(8,3));
	     txtVredLager.addFocusListener(new ProveraUnosaListener(this));
		
		txtIznmald = SwingUtil.createSelectAllTextField(108, true,  JTextField.RIGHT);
		txtIznmald.addFocusListener(new ProveraUnosaListener(this));
		txtIznmald.setDocument(new NumberDocument(9,3));
		
		txtSaldoKol1 = SwingUtil.createReadOnlyTextField(50,JTextField.RIGHT);
		txtSaldoKol1.setDocument(new NumberDocument(8,8));
		
		txtSaldoVred1 = SwingUtil.createReadOnlyTextField(100,JTextField.RIGHT);
		txtSaldoVred1.setDocument(new NumberDocument(8,8));
		
	}
	/**
	 * Handles the form's buttons by name: Knjiženje books the previewed rows and always returns,
	 * while Prikaz razduženja materijala rebuilds the component table. Any other name still
	 * replaces c_repromaterijal with a new empty model. Validation up to the pressed control runs
	 * first, and prsid1 is resolved before either branch.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl))
			return;
		
			// Resolves the second stock warehouse prs1 to prsid1, using 0 when not found; the
			// preview counts its stock as extra available quantity.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", prs1);
			CursorTableModel rsSkla = readTab("skla");
			prsid1 = !rsSkla.isEmpty() ? rsSkla.getIntAtCol("ID") : 0;

		if (aName.equalsIgnoreCase("Knji\u017eenje")) {	

			// Refuses to book twice: a TI header on prsid with RACUN equal to this TU number and
			// PRSID 0 means the issue is already booked, and booking below writes exactly such
			// headers.
			dodajUslov("SKLAID", prsid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "TI" );
			dodajUslov("RACUN", dok);
			dodajUslov("PRSID", 0);
			CursorTableModel rs = readTab("promet");
			boolean slogPronadjen = !rs.isEmpty();
			if (slogPronadjen) {
				SwingUtil
						.prikaziNeispravanUnos(this,
								"Razdu\u017eenje materijala je ve\u0107 proknji\u017eeno sa skladi\u0161ta "
										+ prs + " !");
				return;
			}
			
			// Both cursors are built by the preview branch, so booking needs a preview first.
			if (c_promet_tu == null || c_repromaterijal == null) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Prvo prika\u017eite razdu\u017eenje materijala.");
				return;
			}
			var_akcija = "U";
			// kontrolaLagera returns OK or the code and name of the first failing item, which is
			// appended to the message.
			String kontrola = kontrolaLagera();
			if (!kontrola.equalsIgnoreCase("OK")) {
				SwingUtil
						.prikaziNeispravanUnos(
								this,
								"AKCIJA NE MO\u017dE BITI IZVR\u0160ENA, JER BI SE DESILO PREKORA\u010cENJE KOLI\u010cINA/VRIJEDNOSTI NA LAGERU !"
										+ kontrola);
				SwingUtil.setFocusTo(txtRbr, true);
				return;
			} else {
				
				// Parameters must follow the placeholder order of the where clause built below:
				// SKLAID only when Dodatak.pass() is false, GODINA only with Opcije.viseGodina,
				// then VRPROM TI and PRSID 0.
				ArrayList<Object> paramsDok = new ArrayList<>();
				if (!Dodatak.pass()) {
					paramsDok.add(prsid);
				}
				if (Opcije.viseGodina) {
					paramsDok.add(godina);
				}
				paramsDok.add("TI");
				paramsDok.add(0);
				
				// The next free DOK number for TI documents in this scope becomes the document
				// number of every header written in this booking run.
				int dok1 = PrviSlobodanBrojListener.pronadji(0, null, "PROMET", "DOK", " where "
						+ (Dodatak.pass() ? "" : " SKLAID=? AND ")
						+ (Opcije.viseGodina ? " GODINA=? AND " : "")
						+ "  VRPROM=?  AND PRSID=? ",
						paramsDok, "DOK");
					
				// Only checked rows are booked, and of those only rows whose quantity to issue
				// does not exceed Zalihe; for example, Norm_Kolicina 5 with Zalihe 4 is skipped
				// without a message.
				for ( int k = 0; k < c_repromaterijal.getRowCount(); k++) {
					if (c_repromaterijal.getBooleanAtCol(k, "O")== false) {
						continue;
					} else 	{
							
						SystemOut.println("RBR: " + c_repromaterijal.getDoubleAtCol(k, "Rbr"));
						SystemOut.println("NORM KOLICINA: " + c_repromaterijal.getDoubleAtCol(k, "Norm_Kolicina"));
						SystemOut.println("zALIHE: " + c_repromaterijal.getDoubleAtCol(k, "Zalihe"));
						
						if(c_repromaterijal.getDoubleAtCol(k, "Norm_Kolicina")<= c_repromaterijal.getDoubleAtCol(k, "Zalihe")){
							
						// The header is keyed by prsid, year, TI, dok1 and PRSID 0. PRS holds the
						// product warehouse id and RACUN the TU number, the values that the
						// duplicate check and the preview's issued-quantity query match on.
						dodajUslov("SKLAID", prsid);
						if (Opcije.viseGodina)
							dodajUslov("GODINA", godina);
						dodajUslov("VRPROM", "TI");
						dodajUslov("DOK", dok1);
						dodajUslov("PRSID",  0);
						
						dodajUpis("DPO", datum);
						dodajUpis("DPOR", datum);
						dodajUpis("VALUTA", datum);
						dodajUpis("KOMTID", 0);
						dodajUpis("PRS", sklaid);
						dodajUpis("RACUN", dok);
						
						// A failed header insert stops booking without the completion message;
						// rows already written stay written.
						boolean result1 = insertTab("promet");
						if (result1 == false) return;
						
						dodajUslov("SKLAID", prsid);
						if (Opcije.viseGodina)
							dodajUslov("GODINA", godina);
						dodajUslov("VRPROM", "TI");
						dodajUslov("DOK", dok1);
						dodajUslov("PRSID",0);
						
						 // The header id is read back with the same key so the line can point to
						 // it through PROMETID.
						 rs = findCol("promet", "ID");
						 result1 = !rs.isEmpty();
							if (result1 == false) return;
						
				        int prometid1 = result1 ? rs.getIntAtCol("ID") : 0;
						
						// The line is keyed by the header id and the row's Rbr; its quantity is
						// the capped Norm_Kolicina, not the full Norm_KolicinaPom.
						dodajUslov("PROMETID", prometid1);
						dodajUslov("RBR", c_repromaterijal.getDoubleAtCol(k, "Rbr"));
						
						dodajUpis("NOMENID", c_repromaterijal.getIntAtCol(k, "Nomenid"));
						dodajUpis("KOL",  c_repromaterijal.getDoubleAtCol(k, "Norm_Kolicina"));
							
						// Cijena and Vrijednost are copied into the invoice, purchase and retail
						// price and amount columns alike, with rebate, margin and VAT written as
						// 0.
						dodajUpis("FAKTCEN", c_repromaterijal.getDoubleAtCol(k, "Cijena"));
						dodajUpis("IZNFAKT",( c_repromaterijal.getDoubleAtCol(k, "Vrijednost")));
					
						dodajUpis("RABAT", 0);
						dodajUpis("IZNRABAT", 0);
						
						dodajUpis("NABCEN", c_repromaterijal.getDoubleAtCol(k, "Cijena"));
						dodajUpis("IZND", c_repromaterijal.getDoubleAtCol(k, "Vrijednost"));
						dodajUpis("RAZCEN", 0);
						dodajUpis("IZNRAZD", 0);
						dodajUpis("MALCEN", c_repromaterijal.getDoubleAtCol(k, "Cijena"));
						dodajUpis("IZNMALD", c_repromaterijal.getDoubleAtCol(k, "Vrijednost"));

						dodajUpis("POREZID", c_repromaterijal.getDoubleAtCol(k, "Porezid"));
						dodajUpis("PDV", 0);
						dodajUpis("IZPDV", 0);
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);
																								
						// Product and phase ids tie the material line to the product it is issued
						// for; the requisition print reads PROIZVODID back.
						dodajUpis("PROIZVODID", c_repromaterijal.getIntAtCol(k, "Proizvodid") );
						dodajUpis("FAZAID", c_repromaterijal.getIntAtCol(k, "Fazaid") );
						
					// A failed line insert only skips this row; the loop continues with the next
					// one.
					result1 =	insertTab("promets");
					if (result1 == false) 
						{
							
							continue;
						}
				
					}
				  }
				}
				
				// Shown after the loop ends, even when some line inserts were skipped.
				SwingUtil
						.prikaziObavjestenje(this,
								"Razdu\u017eenje materijala je zavr\u0161eno !!!");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}

		}
		
		// Column order matters: rows are built positionally here and in upis, the next Rbr is read
		// from index 1, and the renderer and column setup refer to these names.
		Vector<String> kolone = new Vector<>();
		kolone.add("O");
		kolone.add("Rbr");
		kolone.add("Artikal");
		kolone.add("Kod");
		kolone.add("Naziv_artikla");
		kolone.add("Proizvod");
		kolone.add("KodP");
		kolone.add("Faza");
		kolone.add("Norm_KolicinaPom");
		kolone.add("Norm_Kolicina");	
		kolone.add("RazduzenjeDo");	
		kolone.add("Zalihe");
		kolone.add("Zalihe1");
		kolone.add("Razduzeno");
		kolone.add("Cijena");
		kolone.add("Vrijednost");
		kolone.add("Nomenid");
		kolone.add("Porezid");
		kolone.add("Proizvodid");
		kolone.add("Fazaid");
		c_repromaterijal = new CursorTableModel(kolone, new Integer[]{0});
	   	
		// Parameter order follows the placeholders of the TU query: SKLAID, optional GODINA, then
		// DOK.
		ArrayList<Object> params = new ArrayList<>();
		params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(godina);
		String sql = "";

		if (aName.equalsIgnoreCase("Prikaz razdu\u017eenja materijala")) {
			params.add(dok);
			// Sums quantity and retail amount of the TU document's lines per product code, leaving
			// out items whose PROIZVOD flag is U; price and tax rate come from outer joins, so a
			// product without a cenovnik row still appears.
			sql = "SELECT " +
					"P.SKLAID SIFRAS," +
					"(PS.NOMENID)PROIZVODID,N.SIFRA PROIZVOD, N.NAZIV ,SUM(PS.KOL)KOLICINA," + 
					"SUM(PS.IZNMALD)VRIJEDNOST,N.OZNAKA,"+
					"  (C.PRODCENA)CENA,PO.PROCENAT,N.POREZID  FROM promet P  LEFT OUTER JOIN promets PS ON PS.PROMETID=P.ID  LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA  LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID  " +
					"LEFT OUTER JOIN porez PO ON N.POREZID=PO.ID  LEFT OUTER JOIN cenovnik C ON PS.NOMENID=C.NOMENID AND P.SKLAID = C.SKLAID " + (Opcije.viseGodina ? " AND P.GODINA = C.GODINA " : "" ) +  
					" WHERE P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "" )+" AND P.VRPROM='TU' AND P.DOK=? AND N.PROIZVOD<>'U' " +
					" GROUP BY N.SIFRA ";				
			SystemOut.println("MILAN SQL: " + sql);
			c_promet_tu = DataCollector.vratiKursorZa(sql, params);
			
			rbrPomSastav = 0;
		    boolean lagerPronadjen=false;
			for ( int i = 0; i < c_promet_tu.getRowCount(); i++) {
				
				params.clear();
				params.add(prsid);
				if (Opcije.viseGodina)
				params.add(godina);
				params.add(Procedure.sifra_preduzeca);
				params.add(c_promet_tu.getIntAtCol(i, "PROIZVODID"));
				
				// sastav proizvoda razvijen kroz do deset nivoa podsastava
				sql = "SELECT S.PROIZVODID as Proizvodid,S.FAZAID as Fazaid,F.SIFRA AS 'Faza',PR.SIFRA AS 'Proizvod',PR.FAB_BROJ AS 'KodP', COALESCE(S10.NOMENID,COALESCE(S9.NOMENID,COALESCE(S8.NOMENID,COALESCE(S7.NOMENID,COALESCE(S6.NOMENID,COALESCE(S5.NOMENID,COALESCE(S4.NOMENID,COALESCE(S3.NOMENID,COALESCE(S2.NOMENID,COALESCE(S1.NOMENID,S.NOMENID))))))))))Nomenid, (COALESCE(S10.KOL,1)*COALESCE(S9.KOL,1)*COALESCE(S8.KOL,1)*COALESCE(S7.KOL,1)*COALESCE(S6.KOL,1)*COALESCE(S5.KOL,1)*COALESCE(S4.KOL,1)*COALESCE(S3.KOL,1)*COALESCE(S2.KOL,1)*COALESCE(S1.KOL,1)*S.KOL)Kol  FROM sastav S   LEFT OUTER JOIN sastav S1 ON S1.PROIZVODID=S.NOMENID and (S.NOMENID IN (SELECT ID FROM nomen N1 WHERE N1.ID=S.NOMENID AND N1.OZNAKA='N'))  LEFT OUTER JOIN sastav S2 ON S2.PROIZVODID=S1.NOMENID and (S1.NOMENID IN (SELECT ID FROM nomen N2 WHERE N2.ID=S1.NOMENID AND N2.OZNAKA='N'))  LEFT OUTER JOIN sastav S3 ON S3.PROIZVODID=S2.NOMENID and (S2.NOMENID IN (SELECT ID FROM nomen N3 WHERE N3.ID=S2.NOMENID AND N3.OZNAKA='N'))  LEFT OUTER JOIN sastav S4 ON S4.PROIZVODID=S3.NOMENID and (S3.NOMENID IN (SELECT ID FROM nomen N4 WHERE N4.ID=S3.NOMENID AND N4.OZNAKA='N'))  LEFT OUTER JOIN sastav S5 ON S5.PROIZVODID=S4.NOMENID and (S4.NOMENID IN (SELECT ID FROM nomen N5 WHERE N5.ID=S4.NOMENID AND N5.OZNAKA='N'))  LEFT OUTER JOIN sastav S6 ON S6.PROIZVODID=S5.NOMENID and (S5.NOMENID IN (SELECT ID FROM nomen N6 WHERE N6.ID=S5.NOMENID AND N6.OZNAKA='N'))  LEFT OUTER JOIN sastav S7 ON S7.PROIZVODID=S6.NOMENID and (S6.NOMENID IN (SELECT ID FROM nomen N7 WHERE N7.ID=S6.NOMENID AND N7.OZNAKA='N'))  LEFT OUTER JOIN sastav S8 ON S8.PROIZVODID=S7.NOMENID and (S7.NOMENID IN (SELECT ID FROM nomen N8 WHERE N8.ID=S7.NOMENID AND N8.OZNAKA='N'))  LEFT OUTER JOIN sastav S9 ON S9.PROIZVODID=S8.NOMENID and (S8.NOMENID IN (SELECT ID FROM nomen N9 WHERE N9.ID=S8.NOMENID AND N9.OZNAKA='N'))  LEFT OUTER JOIN sastav S10 ON S10.PROIZVODID=S9.NOMENID and (S9.NOMENID IN (SELECT ID FROM nomen N10 WHERE N10.ID=S9.NOMENID AND N10.OZNAKA='N'))  LEFT OUTER JOIN faza AS F ON S.FAZAID=F.ID  LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID=PR.ID WHERE S.SIFRAP=? AND S.PROIZVODID=? ";
				
				params = new ArrayList<>();
				params.add(Procedure.sifra_preduzeca);
				params.add(c_promet_tu.getIntAtCol(i, "PROIZVODID"));

				// A sastav level is joined only when the parent item is marked OZNAKA N in nomen.
				// Nomenid is the deepest component reached, and Kol is the product of the
				// quantities along the chain. Example: a product needs 2 of an N item, which needs
				// 3 of a raw material, giving that material's id with Kol 6.
				c_sastav = DataCollector.vratiKursorZa(sql, params);
				for ( int j = 0; j < c_sastav.getRowCount(); j++) {
					  
					 	// Numbers rows across all products, so each Rbr is unique in the table
					 	// after a preview.
					 	rbrPomSastav = rbrPomSastav + 1;
						lagerPronadjen=false;
						params.clear();
						// Sums what was already issued for this component on TI headers with PRS
						// equal to this warehouse and RACUN equal to this TU number, the values
						// booking writes, so a repeated preview offers only the remainder.
						sql = "SELECT PS.NOMENID, SUM(PS.KOL) AS KOLICINA FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID WHERE "
								+ (Opcije.viseGodina ? "P.GODINA = ? AND " : "")
								+ "P.PRS = ? AND P.RACUN = ? AND P.VRPROM = 'TI' AND NOMENID = ? GROUP BY NOMENID";
						params = new ArrayList<>();
						if (Opcije.viseGodina)
							params.add(godina);
							params.add(sklaid);
							params.add(dok);
							params.add(c_sastav.getIntAtCol(j, "Nomenid"));
						c_razduzenje = DataCollector.vratiKursorZa(sql, params);
						double raduzenaKolicina = !c_razduzenje.isEmpty() ? c_razduzenje.getDoubleAtCol("KOLICINA") : 0;						
								
						// Price decimals come from the PROIZVODNJA_DECIMALE_CIJENA option when it
						// is on, otherwise 6.
						int decimaleCijena = (Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA)) ? Opcija
								.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA)
								: 6;
						
						// cenaNomen leaves its result in Procedure.pom_prodajna_cena, so the read
						// below must follow this call.
						Procedure.cenaNomen(
								 c_sastav.getIntAtCol(j,"Nomenid"),
								prsid, godina, prsVrsta, decimaleCijena);
						
						prodajnaCijena = NumberUtil.round(
								Procedure.pom_prodajna_cena, decimaleCijena);


						// Code, name, factory number, PROIZVOD flag and tax id of the component;
						// each falls back to 0 or an empty string when the item is missing.
						dodajUslov("ID", c_sastav.getIntAtCol(j,"Nomenid"));
						CursorTableModel rs = readTab("nomen");
						nomen_sifra = !rs.isEmpty() ? rs.getIntAtCol("SIFRA")
									: 0;
						nomen_naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
						String nomen_fabricki = !rs.isEmpty() ? rs
									.getStringAtCol("FAB_BROJ") : "";
						String nomen_proizvod = !rs.isEmpty() ? rs.getStringAtCol("PROIZVOD") : "";
						nomen_porezid = !rs.isEmpty() ? rs
									.getIntAtCol("POREZID") : 0;

						// Stock on the second warehouse prsid1 as KOLUL minus KOLIZ, rounded to
						// three decimals, or 0 when there is no lager row.
						dodajUslov("SKLAID", prsid1);
						if (Opcije.viseGodina)
							dodajUslov("GODINA", godina);
						dodajUslov("NOMENID", c_sastav.getIntAtCol(j,"Nomenid"));
						rs = readTab("lager");
						lagerPronadjen = !rs.isEmpty();
						double lagerKolicina1 = lagerPronadjen ? NumberUtil
									.round((rs.getDoubleAtCol("KOLUL") - rs
											.getDoubleAtCol("KOLIZ")), 3) : 0;
								
						// Stock on the material warehouse prsid, computed the same way; the issue
						// quantity is capped at this value.
						dodajUslov("SKLAID", prsid);
						if (Opcije.viseGodina)
							dodajUslov("GODINA", godina);
						dodajUslov("NOMENID",c_sastav.getIntAtCol(j,"Nomenid") );
						rs = readTab("lager");
						lagerPronadjen = !rs.isEmpty();
						lagerKolicina	= lagerPronadjen ? NumberUtil
								.round((rs.getDoubleAtCol("KOLUL") - rs
										.getDoubleAtCol("KOLIZ")), 3) : 0;
									
						// Norm quantity is the flattened composition quantity times the TU
						// quantity of the product; for example, Kol 6 times 2.5 produced gives
						// 15.000.
						double normiranaKolicina = c_sastav.getDoubleAtCol(j, "Kol") * c_promet_tu.getDoubleAtCol(i, "KOLICINA");
						
						normiranaKolicina =  NumberUtil.round(normiranaKolicina, 3) ;		
						
							// A negative norm quantity counts as storno when prs is 25 and the
							// component is flagged P, or when prs is not 25 and it is not flagged
							// P; storno rows can be preselected without stock.
							boolean storno = false;
							
							if (normiranaKolicina < 0 && prs == 25 && nomen_proizvod.equalsIgnoreCase("P")) {
								storno = true;
							}
							if (normiranaKolicina < 0 && prs != 25 && !nomen_proizvod.equalsIgnoreCase("P")) {
								storno = true;
							}
						Vector<Object> red = new Vector<>();
						// Preselects the row when there is stock here or it is storno, the
						// remainder fits into both warehouses' stock together, and something is
						// left to issue or it is storno. Example: norm 10, issued 4, stocks 5 and
						// 2 give a remainder of 6, which is at most 7 and above 0, so O is true.
						red.add((((lagerKolicina > 0) || storno) && (normiranaKolicina - raduzenaKolicina) <= (lagerKolicina + lagerKolicina1) && ((normiranaKolicina - raduzenaKolicina) > 0  || storno)) ? true : false);
						red.add(rbrPomSastav);
						red.add(nomen_sifra);
						red.add(nomen_fabricki);
						red.add(nomen_naziv);
						red.add(c_sastav.getIntAtCol(j, "Proizvod"));
						red.add(c_sastav.getIntAtCol(j, "KodP"));
						red.add(c_sastav.getIntAtCol(j, "Faza") );
						// Norm_KolicinaPom keeps the full norm; Norm_Kolicina is the remainder
						// capped at stock here, so in the example above remainder 6 exceeds stock
						// 5 and 5 is issued.
						red.add(normiranaKolicina);
						normiranaKolicina = (((normiranaKolicina - raduzenaKolicina) <= lagerKolicina))? (normiranaKolicina - raduzenaKolicina) : lagerKolicina;
						red.add(normiranaKolicina);
						// RazduzenjeDo starts at 0 and is filled by the pass after the loop.
						red.add((raduzenaKolicina-raduzenaKolicina));
						red.add(lagerKolicina);
						red.add(lagerKolicina1);
						red.add(raduzenaKolicina);
						red.add(prodajnaCijena);
						// Value is the capped quantity times the rounded price, rounded to two
						// decimals; for example, 5 times 2.4 gives 12.0.
						red.add(NumberUtil.round(normiranaKolicina * prodajnaCijena, 2));
						red.add(c_sastav.getIntAtCol(j, "Nomenid"));
						red.add(nomen_porezid);
						red.add(c_sastav.getIntAtCol(j, "Proizvodid"));
						red.add(c_sastav.getIntAtCol(j, "Fazaid"));
		 
						c_repromaterijal.addRow(red);
						SwingUtil.setFocusTo(txtRbr, true);		
						}
						
			}	

			 // One component can occur under several products, so checked rows are totalled per
			 // Nomenid in table order. RazduzenjeDo gets what earlier rows of the same item
			 // already take, and a row is unchecked when that total plus its own quantity exceeds
			 // its Zalihe. Example: rows of 3 and 4 against stock 5 leave the second unchecked
			 // with RazduzenjeDo 3.
			 HashMap<String, Double> sumRedKolMap = new HashMap<String, Double>();
			 String keySumNumber;
			   for(int i = 0; i <c_repromaterijal.getRowCount(); i++) {
				   if (c_repromaterijal.getBooleanAtCol(i, "O")== false) {
						continue;
					} else {
						 keySumNumber = c_repromaterijal.getStringAtCol(i, "Nomenid");
						 c_repromaterijal.setValueAt((sumRedKolMap.getOrDefault(keySumNumber, 0.0)), i, "RazduzenjeDo");
							
							if((sumRedKolMap.getOrDefault(keySumNumber, 0.0) + c_repromaterijal.getDoubleAtCol(i, "Norm_Kolicina" )) > c_repromaterijal.getDoubleAtCol(i, "Zalihe")) {
								c_repromaterijal.setValueAt(false, i, "O");
							}
							// The row's quantity is added to the total even when the row was just
							// unchecked, so later rows of the same item see it too.
							double kolw1 = (double) sumRedKolMap.getOrDefault(keySumNumber, 0.0) + c_repromaterijal.getDoubleAtCol(i, "Norm_Kolicina" );
					      sumRedKolMap.put(keySumNumber,  kolw1);
					      SystemOut.println("HAS MAP_ "+ sumRedKolMap);
					}
				}
				   // The table binding and the totals are refreshed only in the preview branch.
				   configureTable();
				   popuniSaldo();
			}
		
		// Proposes the next item number as the last row's Rbr plus one, or 1 for an empty table;
		// for example, last Rbr 12 gives 13.
		if (!(c_repromaterijal.getRowCount() == 0))
			txtRbr.setText((Integer.valueOf(
					(((c_repromaterijal.getValueAt(
							c_repromaterijal.getRowCount() - 1, 1)
							.toString()))))).intValue()
					+ 1 + "");
		else
			txtRbr.setText("1");

		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		SwingUtil.setFocusTo(txtRbr, true);
}
		
	/**
	 * Once c_repromaterijal has columns, binds it to the tables and installs the colouring
	 * renderer on every column except the first and last. It sets widths and hides the id columns
	 * and Norm_Kolicina with zero width, then lets the parent finish the setup.
	 */
	protected void configureTable() {
		
		if (!(c_repromaterijal.getColumnCount() == 0)) {
			getTable(6, 7, 220).setModel(c_repromaterijal);
			tblSpisak.setModel(c_repromaterijal);
			ColRowRender render = (ColRowRender) tblSpisak
					.getDefaultRenderer(Double.class);

			for (int i =1; i < tblSpisak.getColumnCount()-1; i++) {
				SystemOut.println("i="+i);
				tblSpisak.getColumn(tblSpisak.getColumnName(i)).setCellRenderer( new StatusColumnCellRendererPakovanje(Color.BLACK));}
			// Columns 6 and 7 are handed to the shared Double renderer for its row comparison.
			render.postaviKoloneZaUporedivanjeZbogCrvenogReda(6,7);  
			
			SwingUtil.setColumn(tblSpisak, "O", 10, 20, 50);
			
			SwingUtil.setColumn(tblSpisak, "Rbr", 10, 60, 90);
			SwingUtil.setColumn(tblSpisak, "Artikal", 10, 60, 90);
			SwingUtil.setColumn(tblSpisak, "Naziv_artikla", 10, 300, 370);
			
			SwingUtil.setColumn(tblSpisak, "Proizvod", 10, 60, 90);
			SwingUtil.setColumn(tblSpisak, "Faza", 10, 60, 90);
			SwingUtil.setColumn(tblSpisak, "Norm_KolicinaPom", 10, 100, 120);
			
			SwingUtil.setColumn(tblSpisak, "RazduzenjeDo", 10, 70, 120);
			SwingUtil.setColumn(tblSpisak, "Norm_Kolicina", 0, 0,0);
			
			SwingUtil.setColumn(tblSpisak, "Zalihe", 10, 100, 120);
			SwingUtil.setColumn(tblSpisak, "Razduzeno", 10, 100, 120);
			SwingUtil.setColumn(tblSpisak, "Cijena", 10, 100, 120);
			SwingUtil.setColumn(tblSpisak, "Vrijednost", 10, 100, 120);
			SwingUtil.setColumn(tblSpisak, "Nomenid", 0, 0,0);
			SwingUtil.setColumn(tblSpisak, "Porezid", 0, 0,0);
			SwingUtil.setColumn(tblSpisak, "Proizvodid", 0, 0,0);
			SwingUtil.setColumn(tblSpisak, "Fazaid", 0, 0,0);
			
		}
		
		super.configureTable();
		
	}
	
	/**
	 * Colours each cell by the whole row's stock situation, reading values by row index from
	 * c_repromaterijal; the legend panels in layoutComponentsUnos use the same red and blue-green.
	 */
	class StatusColumnCellRendererPakovanje extends DefaultTableCellRenderer {
		private Color boja = null;
		private Color bojaSlova = null;
		
		private static final long serialVersionUID = -896855236454050146L;

		/**
		 * Background starts white, and the given colour becomes the text colour.
		 */
		public StatusColumnCellRendererPakovanje(Color aColor) {
			boja = new Color(255, 255, 255);
			bojaSlova = aColor;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int col) {

			JLabel l = (JLabel) super.getTableCellRendererComponent(
					tblSpisak, value, isSelected, hasFocus, row, col);
			l.setBackground(boja);
			l.setForeground(bojaSlova);
				
			// Green when this warehouse holds less than the full norm; otherwise red when both
			// warehouses together hold less than the norm plus what earlier rows of the item take.
			if (c_repromaterijal.getDoubleAtCol(row, "Zalihe")<c_repromaterijal.getDoubleAtCol(row, "Norm_KolicinaPom")) {
				l.setBackground(new Color(0, 255, 0));
				
			} else if(c_repromaterijal.getDoubleAtCol(row, "Zalihe")+c_repromaterijal.getDoubleAtCol(row, "Zalihe1")<c_repromaterijal.getDoubleAtCol(row, "Norm_KolicinaPom")+c_repromaterijal.getDoubleAtCol(row, "RazduzenjeDo")){
				
				l.setBackground(new Color(255, 0, 0));
			
		} 
			// Red, overriding green, when both warehouses together hold less than the full norm;
			// for example, stocks 3 and 1 against norm 5.
			if(c_repromaterijal.getDoubleAtCol(row, "Zalihe")+c_repromaterijal.getDoubleAtCol(row, "Zalihe1")<c_repromaterijal.getDoubleAtCol(row, "Norm_KolicinaPom")){
			
			l.setBackground(new Color(255, 0, 0));
		
	} 	
			// Rows whose issued quantity text is not 0.0 get the issued colour, which overrides
			// red and green.
			if (!c_repromaterijal.getStringAtCol(row, "RAZDUZENO").equalsIgnoreCase("0.0")) {
				l.setBackground(new Color(21, 209, 226));
			}
			return l;
	}
	}
	
	/**
	 * Checks stock before booking in two passes and returns OK or the code and name of the first
	 * failing item. The first pass totals quantity and value per TU product and checks the product
	 * warehouse with direction UL, skipping items whose OZNAKA is a dash. The second pass does the
	 * same per component for checked rows on the material warehouse with direction IZ.
	 */
	public String  kontrolaLagera() {
		
		HashMap<String, Double> sumRedKolMap = new HashMap<String, Double>();
		HashMap<String, Double> sumRedVrijedMap = new HashMap<String, Double>();
		   String keySumNumber;
		   Double kolw, vredw;
		   boolean result = false;
		
		for (int i = 0; i < c_promet_tu.getRowCount(); i++) {

			 keySumNumber = c_promet_tu.getStringAtCol(i, "PROIZVODID");
				// Totals are running, so each check sees the sum of this row and all earlier rows
				// with the same key.
				kolw = (sumRedKolMap.get(keySumNumber) !=null ) ? (Double) sumRedKolMap.get(keySumNumber) +
						  c_promet_tu.getDoubleAtCol(i, "KOLICINA") : c_promet_tu.getDoubleAtCol(i, "KOLICINA");
						  
						  vredw = (sumRedVrijedMap.get(keySumNumber) !=null ) ? (Double) sumRedVrijedMap.get(keySumNumber) +
								  c_promet_tu.getDoubleAtCol(i, "VRIJEDNOST") : c_promet_tu.getDoubleAtCol(i, "VRIJEDNOST");
								   
		    sumRedKolMap.put(keySumNumber,  kolw);
			sumRedVrijedMap.put(keySumNumber,  vredw);
			
			// Quantity is passed less 0.5 and value less 1; for example, running totals of 10 and
			// 100 are checked as 9.5 and 99.
			result = (c_promet_tu.getStringAtCol(i, "OZNAKA").equals("-") ? true : Procedure.lagerKontrola(this, sklaid, godina, 0,
					c_promet_tu.getIntAtCol(i, "PROIZVODID"), "UL", kolw-0.5, vredw-1, vredw-1,
					var_akcija));
				
			if (result == false) {
				return c_promet_tu.getStringAtCol(i, "PROIZVOD") + " - "
						+ c_promet_tu.getStringAtCol(i, "NAZIV");
			}
		}
	      SystemOut.println("HAS MAP_ "+ sumRedKolMap);
	      SystemOut.println("HAS MAP_ "+ sumRedVrijedMap );
	      SystemOut.println("result_ "+ result );
		// The maps are cleared so that component totals do not mix with product totals that share
		// the same id text.
		sumRedKolMap.clear();
		sumRedVrijedMap.clear();
		for (int i = 0; i < c_repromaterijal.getRowCount(); i++) {
			if (c_repromaterijal.getBooleanAtCol(i, "O")== false) {
				continue;
			} else {
				 keySumNumber = c_repromaterijal.getStringAtCol(i, "Nomenid");
					vredw = (sumRedVrijedMap.get(keySumNumber) !=null ) ? (Double) sumRedVrijedMap.get(keySumNumber) +
								  c_repromaterijal.getDoubleAtCol(i, "Vrijednost") : c_repromaterijal.getDoubleAtCol(i, "Vrijednost");
								  
					kolw = (sumRedKolMap.get(keySumNumber) !=null ) ? (Double) sumRedKolMap.get(keySumNumber) +
										  c_repromaterijal.getDoubleAtCol(i, "Norm_Kolicina") : c_repromaterijal.getDoubleAtCol(i, "Norm_Kolicina");
								  						  
				    sumRedKolMap.put(keySumNumber,  kolw);
					sumRedVrijedMap.put(keySumNumber,  vredw);

			result = Procedure.lagerKontrola(this, prsid, godina, 0,c_repromaterijal.getIntAtCol(i, "Nomenid"), "IZ",
					kolw-0.5, vredw-1, vredw-1,var_akcija);
			
			if (result == false) {
				return c_repromaterijal.getStringAtCol(i, "Artikal") + " - "
						+ c_repromaterijal.getStringAtCol(i, "Naziv_artikla");
			}
		      SystemOut.println("HAS MAP_ "+ sumRedKolMap);
		      SystemOut.println("HAS MAP_ "+ sumRedVrijedMap );
		      SystemOut.println("result_ "+ result );
		}
			}
		return "OK";
	}
	/**
	 * Copies the form into fields, turning each blank or non-numeric entry into 0; the date goes
	 * through Util.strToDate.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
		prs1 = NumberUtil.strToIntDef(txtPrs1.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		proizvod_a = NumberUtil.strToIntDef(txtProizvod_a.getText().trim(), 0);
		faza_a = NumberUtil.strToIntDef(txtFaza_a.getText().trim(), 0);
		norKol = NumberUtil.strToDoubleDef(txtNorKol.getText().trim(), 0);
	}
	/**
	 * Shows the item found by citanjeStavke or clears the fields. When potvrda.odreaguj is false,
	 * it sets the flag and leaves txtSifran as typed; product and phase are only written when an
	 * item was found.
	 */
	public void naEkranStavku() {
		
		if(!potvrda.odreaguj){
			potvrda.odreaguj	= true;
		} else {
			txtSifran.setText(stavkaPronadjena ? sifran + "" : "");
			}
		if(stavkaPronadjena){
			txtProizvod_a.setText(stavkaPronadjena ? proizvod_a + "" : "");
			txtFaza_a.setText(stavkaPronadjena ? faza_a + "" : "");
			}
		txtMalcen.setText(stavkaPronadjena ? malcen + "" : "");
		txtVredLager.setText(stavkaPronadjena ? vrijednost + "" : "");
		txtZalihe.setText(stavkaPronadjena ? zalihe + "" : "");
		txtSifranNatpis.setText(stavkaPronadjena ? sifranNatpis : "");
		txtNorKol.setText(stavkaPronadjena ? norKol + "" : "");
		txtSifran.selectAll();
	}
	
	/**
	 * Finds the table row whose Rbr equals the entered number and copies its values into the item
	 * fields, the last match winning when several rows share that Rbr; returns false when none
	 * matches.
	 */
	public boolean citanjeStavke() {
				
		stavkaPronadjena = false;
		saEkrana();

		for (int k = 0; k < c_repromaterijal.getRowCount(); k++) {
			if (c_repromaterijal.getIntAtCol(k, "Rbr") == rbr) {
				stavkaPronadjena = true;
				sifran = c_repromaterijal.getIntAtCol(k,"Artikal");
				proizvod_a = c_repromaterijal.getIntAtCol(k, "Proizvod");
				faza_a = c_repromaterijal.getIntAtCol(k, "Faza");
				malcen = c_repromaterijal.getDoubleAtCol(k, "Cijena");
				norKol = c_repromaterijal.getDoubleAtCol(k, "Norm_Kolicina");
				vrijednost = c_repromaterijal.getDoubleAtCol(k, "Vrijednost");
				zalihe = c_repromaterijal.getDoubleAtCol(k, "Zalihe");
				sifranNatpis = c_repromaterijal.getStringAtCol(k, "Naziv_artikla");
				SystemOut.println("vrijednost*******b "+ vrijednost );
			}
			 
		}
		SystemOut.println("citanjeStavke*******+"+ norKol );
	
		return stavkaPronadjena;
	}	
	
	/**
	 * Validates the form in field order and returns true as soon as it reaches the given control,
	 * so each field is checked together with all fields above it. A failure shows a message, moves
	 * focus to the field to correct and returns false. Along the way it stores sklaid, prsid,
	 * prsVrsta, nomenid, proizvod_aid and faza_aid.
	 */
	public boolean unosIspravanDo(Component aControl) {

		saEkrana();
		// The first field needs no earlier checks; its own value is checked once a later field is
		// reached.
		if (aControl == txtSifras) return true;
		if (sifras == 0) {
				SwingUtil
						.prikaziNeispravanUnos(
								this,
								"Unesite \u0161ifru skladi\u0161ta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			boolean result = !rs.isEmpty();
			sklaid = result ? rs.getIntAtCol("ID")
					: 0;
			// A warehouse marked C is rejected unless Procedure.ovlascenje equals 4.
			if (result == false
					|| (Procedure.ovlascenje != 4 && rs.getStringAtCol(
							"OZNAKA").equalsIgnoreCase("C"))) {
				SwingUtil
						.prikaziNeispravanUnos(
								this,
								"Unesite ispravnu \u0161ifru skladi\u0161ta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
				} 
				else {
				// An empty name field means the name listener found no warehouse for the typed
				// code.
				if (txtSifrasNatpis.getText().length() == 0) {
					SwingUtil
							.prikaziNeispravanUnos(
									this,
									"Unesite ispravnu \u0161ifru skladi\u0161ta.");
					SwingUtil.setFocusTo(txtSifras, true);
					return false;
				}
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifras);
				CursorTableModel rs1 = readTab("skla");
				boolean result1 = !rs1.isEmpty();
				;
				if (result1 == false
						|| (result1 == true
								&& Procedure.ovlascenje != 4 && rs1
								.getStringAtCol("OZNAKA")
								.equalsIgnoreCase("C"))) {
					SwingUtil
							.prikaziNeispravanUnos(
									this,
									"Unesite ispravnu \u0161ifru skladi\u0161ta.");
					SwingUtil.setFocusTo(txtSifras, true);
					return false; }
			}

			// Leaving the date field, or entering the material warehouse field, needs only the
			// first warehouse to be valid.
			if (aControl == txtDatum) return true;
			if (aControl == txtPrs) return true;
			if (prs == 0) {
				SwingUtil
						.prikaziNeispravanUnos(
								this,
								"Unesite \u0161ifru skladi\u0161ta materijala.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", prs);
			CursorTableModel rs2 = readTab("skla");
			boolean result2 = !rs2.isEmpty();
			// prsid and prsVrsta are stored before the check, so a code marked C still leaves its
			// id in prsid.
			prsid = result2 ? rs2.getIntAtCol("ID")	: 0;
			prsVrsta = result2 ? rs2.getStringAtCol("VRSTA_SKLADISTA")	: "";
			if (result2 == false || (result2 == true && Procedure.ovlascenje != 4 && rs2
					.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite ispravnu \u0161ifru skladi\u0161ta.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			} else {
				if (aControl == txtPrs1) return true;
				if (txtPrsNatpis.getText().length() == 0) {
					SwingUtil
							.prikaziNeispravanUnos(
									this,
									"Unesite ispravnu \u0161ifru skladi\u0161ta materijala.");
					SwingUtil.setFocusTo(txtPrs, true);
					return false;
				}
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", prs);
				CursorTableModel rs3 = readTab("skla");
				boolean result3 = !rs3.isEmpty();
				;
				
				if (result3 == false
						|| (result3 == true
								&& Procedure.ovlascenje != 4 && rs3
								.getStringAtCol("OZNAKA")
								.equalsIgnoreCase("C"))) {
					SwingUtil
							.prikaziNeispravanUnos(
									this,
									"Unesite ispravnu \u0161ifru skladi\u0161ta materijala.");
					SwingUtil.setFocusTo(txtPrs, true);
					return false;
				}
			}
			
			if (aControl == txtDok) return true;
			if (dok == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
				SwingUtil.setFocusTo(txtDok, true);
				return false;
			}
			
			// Entering the item number prepares a new item: it proposes the next Rbr, refreshes
			// the totals and clears the item fields.
			if (aControl == txtRbr) {
				if (!(c_repromaterijal.getRowCount() == 0))
					txtRbr.setText((Integer.valueOf(
							(((c_repromaterijal.getValueAt(
									c_repromaterijal.getRowCount() - 1, 1)
									.toString()))))).intValue()
							+ 1 + "");
				else
					txtRbr.setText("1");

				rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
				txtRbr.selectAll();
				
				popuniSaldo();

				stavkaPronadjena = false;
				naEkranStavku();
				return true;
			}
			
		// The material code needs an item number; the code itself is checked once the product
		// field is reached.
		if (aControl == txtSifran) {
			if (rbr == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
				SwingUtil.setFocusTo(txtRbr, true);
				return false;
			}
			return true;
		}

			// Resolves the material code to nomenid and its name; the company code is part of the
			// lookup only when Opcije.nomenpred is on.
			if ((aControl == txtProizvod_a)) {
				if ( sifran != 0) {
		 
				if (Opcije.nomenpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifran);
				CursorTableModel rs4 = readTab("nomen");
				nomenid = !rs4.isEmpty() ? rs4
						.getIntAtCol("ID") : 0;
				sifranNatpis = !rs4.isEmpty() ? rs4.getStringAtCol("NAZIV")
						: "";
				if (rs4.isEmpty()) {
					SwingUtil
							.prikaziNeispravanUnos(
									this,
									"Neispravna sifra nomenklature !");
					SwingUtil.setFocusTo(txtSifran, true);
					return false;
				}
				return true;
				
			} else {
				SwingUtil
				.prikaziNeispravanUnos(
						this,
						"Neispravna sifra nomenklature !");
		SwingUtil.setFocusTo(txtSifran, true);
		return false;
			}
				}else if (aControl == txtFaza_a) {
					
					// The product must exist in nomen and be flagged P.
					if ( proizvod_a != 0) {
						if (Opcije.nomenpred)
							dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						dodajUslov("SIFRA", proizvod_a);
						CursorTableModel rs4 = readTab("nomen");
						postoji = !rs4.isEmpty();
						proizvod_aid = postoji ? rs4.getIntAtCol("ID") : 0;
						proiz = postoji ? rs4.getStringAtCol("PROIZVOD"): "";
						
						if (postoji == false) {
							SwingUtil
									.prikaziNeispravanUnos(
											this,
											"Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
							SwingUtil.setFocusTo(txtProizvod_a, true);
							return false;
						}
							
						if(proiz.equalsIgnoreCase("P")) { 
							postoji = false;
							return true;
						
						} else{
							SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije oznacen kao proizvod !");
							SwingUtil.setFocusTo(txtProizvod_a, true);
							return false; }
						
					} else {
						SwingUtil
						.prikaziNeispravanUnos(
								this,
								"Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
						SwingUtil.setFocusTo(txtProizvod_a, true);
						return false;
					}
					}else if ((aControl == txtNorKol)) {
						// The phase must exist for the chosen product, and the product must be
						// among the products of the loaded TU document, matched by id in
						// c_promet_tu.
						if ( faza_a != 0) {
								
							dodajUslov("PROIZVODID", proizvod_aid);
							dodajUslov("SIFRA", faza_a);
							CursorTableModel rs4 = readTab("faza");
							faza_aid = !rs4.isEmpty() ? rs4
									.getIntAtCol("ID") : 0;
									if (rs4.isEmpty()) {
										SwingUtil
										.prikaziNeispravanUnos(
												this,
												"Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
										SwingUtil.setFocusTo(txtFaza_a, true);
										return false;
									} else {
										pronasaoFazu = false;
										for ( int i = 0; i < c_promet_tu.getRowCount(); i++) {
											if(c_promet_tu.getIntAtCol(i, "Proizvodid") == proizvod_aid ) {
												pronasaoFazu = true;}
										}
										if(pronasaoFazu == false) {
											SwingUtil
											.prikaziNeispravanUnos(
													this,
													"Uneli ste proizvod koji ne postoji na dokumentu TU !");
											SwingUtil.setFocusTo(txtProizvod_a, true);
											return false;	
											}
									}
							// Shows stock and price of the material on warehouse prsid; zalihe is
							// KOLUL minus KOLIZ, rounded to three decimals.
							dodajUslov("SKLAID", prsid);
							if (Opcije.viseGodina)
								dodajUslov("GODINA", godina);
							dodajUslov("NOMENID", nomenid);
							CursorTableModel rs5 = readTab("lager");
							spoljnaPronadjena = !rs5.isEmpty();
							zalihe = spoljnaPronadjena ? NumberUtil
									.round((rs5.getDoubleAtCol("KOLUL") - rs5
											.getDoubleAtCol("KOLIZ")), 3) : 0;
											txtZalihe.setText(""+zalihe + "");		
																		
							// The four-argument price lookup is used here, and its result is read
							// from Procedure.pom_prodajna_cena afterwards.
							Procedure.cenaNomen(
									nomenid,
									prsid, godina, prsVrsta);
							
							malcen =Procedure.pom_prodajna_cena;
							txtMalcen.setText(""+malcen+ "");
							
							// For a warehouse of kind P, the value is the lager sale value in
							// minus out, rounded to two decimals; otherwise it is price times
							// stock, e.g. 2.5 times 4 gives 10.0.
							txtVredLager.setText((prsVrsta.equalsIgnoreCase("P")) ? ""
									+ ((spoljnaPronadjena) ? NumberUtil
											.round((rs5.getDoubleAtCol("VREDPRODUL") - rs5
													.getDoubleAtCol("VREDPRODIZ")), 2)
											: 0)
									: ""+NumberUtil.round(malcen * zalihe, 3) + "");
							return true;
						} else {
							SwingUtil
							.prikaziNeispravanUnos(
									this,
									"Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
							SwingUtil.setFocusTo(txtFaza_a, true);
							return false;
								}
						}
						else if ((aControl == txtVredLager)) {
                             SystemOut.println("txtVredLager... "+ txtVredLager);
                             // Entering the value field proposes quantity times price, rounded to
                             // two decimals; for example, 3 times 2.25 gives 6.75.
                             vrijednost = NumberUtil.round(norKol*malcen,2);
                             txtVredLager.setText(vrijednost + "");
                             txtVredLager.selectAll();
                             return true;
                             
                        } else 
                        {
                        	// Any other control, null included, takes the typed value and derives
                        	// the unit price from it; for example, value 10 over quantity 4 gives
                        	// 2.5. A zero quantity makes the double division give Infinity or NaN
                        	// before rounding.
                        	vrijednost = NumberUtil.strToDoubleDef(txtVredLager.getText().trim(), 0);	
                        	malcen =  NumberUtil.round((vrijednost / norKol),3);
                			txtMalcen.setText(malcen + "");
                			
                            SystemOut.println("***********norKol********" + norKol + "");
                			SystemOut.println("***********vrijednost********" + vrijednost + "");
                			SystemOut.println("***********malcen********" + malcen + "");
	                        
	                        return true;
                             }
                           
                         }	

	
	/**
	 * Selection, deselection, key input and sumiranje are left empty; popuniSaldo computes the
	 * totals instead.
	 */
	public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
		
	}

	public void onItemDeselect(int row, int column, boolean editMode) {
		
	}
	
	public void onItemInput(int row, int column, char znak) {
		
	}
	public void sumiranje(){	
		
	}
	/**
	 * Totals the Vrijednost and Norm_Kolicina columns of the table through
	 * Procedure.vratiSaldoZaKolone and shows them rounded to three decimals; it runs after a
	 * preview and when a new item is started.
	 */
	public void popuniSaldo() {
		
		double saldoVrijednost1 = 0;				
		double saldoKolicina1 = 0;				
		
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(this.c_repromaterijal, new String[] {"Vrijednost","Norm_Kolicina"});
		
		saldoVrijednost1 = saldaKolona.get("Vrijednost");
		saldoVrijednost1 = NumberUtil.round(saldoVrijednost1, 3);
		
		saldoKolicina1 = saldaKolona.get("Norm_Kolicina");
		saldoKolicina1 = NumberUtil.round(saldoKolicina1, 3);
		
		txtSaldoVred1.setText("" + saldoVrijednost1);
		txtSaldoKol1.setText("" + saldoKolicina1);
			}
	

	/**
	 * When the row's KOL_RAZDUZENJA is not zero, VRIJEDNOST becomes that quantity times CIJENA,
	 * rounded to two decimals, e.g. 2.5 times 4.2 gives 10.5; onShow then runs and true is
	 * returned.
	 */
	public boolean upis(int arow) {
		if(c_repromaterijal.getDoubleAtCol(arow, "KOL_RAZDUZENJA") != 0){
		double cijena = c_repromaterijal.getDoubleAtCol(arow, "CIJENA");
		double iznos = NumberUtil.round(c_repromaterijal.getDoubleAtCol(arow, "KOL_RAZDUZENJA") * cijena, 2);
		c_repromaterijal.setValueAt(iznos, arow, "VRIJEDNOST");
		}
		onShow();
		return true;
	}
	
	/**
	 * Asks for confirmation and passes the deletion to the parent only when the user agrees;
	 * otherwise focus returns to the item number.
	 */
	public void deletePressed(Component control) {

		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
				"DA LI STE SIGURNI DA \u017dELITE BRISANJE ?");
		if (!potvrda) {
			SwingUtil.setFocusTo(txtRbr, true);
			return;
		}
		super.deletePressed(control);
		  }
		
	/**
	 * Removes rows whose Rbr equals the current number and clears the item fields; when none
	 * matches it shows a message but still returns true.
	 */
	public boolean brisanje() {
		boolean nasaoZaBrisanje = false;
		for (int k = 0; k < c_repromaterijal.getRowCount(); k++) {
			if (c_repromaterijal.getIntAtCol(k, "Rbr") == rbr) {

				c_repromaterijal.removeRow(k);
				nasaoZaBrisanje = true;
				stavkaPronadjena = false;
				naEkranStavku();
			}
		}
		if (nasaoZaBrisanje == false) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne postoje podaci za brisanje !");
			nasaoZaBrisanje = true;
		}
		return nasaoZaBrisanje;
	}

	/**
	 * Reads the form into fields and reports that nothing was loaded, since only the preview fills
	 * the table.
	 */
	public boolean citanje() {
		saEkrana();

		return false;
	}

	public boolean citanjeTab2() {
	
		return false;
	}

	public void naEkran() {
	
	}

	public void naEkranTab2() {
	
		}

	public void onClose() {
		super.onClose();
	}
	
	/**
	 * Bottom bar with the booking button, named Knjiženje as printPressed expects, followed by the
	 * quantity and value totals.
	 */
	protected void layoutComponentsSaldo(Container container) {
		JPanel content = createGridPane(1, 1);
		JPanel row = createFlowPane();
		row.add(createButton(new IzvStampaPodatakaAction(this, "Knji\u017eenje", "", ImageCache
				.getIcon("osnova/return_arrow_16.png"))));
		
		row.add(SwingUtil.createJLabel("Koli\u010dina :", 430));
		row.add(txtSaldoKol1);
		row.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), 170));
		row.add(txtSaldoVred1);
		
		content.add(row);	
			container.add(content);
		
	}

    /**
     * Writes the item fields into the table: a row with the same Rbr is updated in place,
     * otherwise a new row is appended. The value comes from txtVredLager, and codes and quantity
     * come from saEkrana; zalihe, malcen and the ids keep what validation stored. Both paths
     * return true.
     */
    public boolean upis() {
		  
    	boolean result = false;
		boolean nasaoUlisti = false;
		
		vrijednost = NumberUtil.strToDoubleDef(txtVredLager.getText().trim(), 0);		
		saEkrana();
		
		for (int k = 0; k < c_repromaterijal.getRowCount(); k++) {
				if (c_repromaterijal.getIntAtCol(k, "Rbr") == rbr) {
					nasaoUlisti = true;
					// An update leaves Norm_KolicinaPom, RazduzenjeDo, the second stock and the
					// issued quantity as the preview set them.
					c_repromaterijal.setValueAt(
							rbr, k, "Rbr");
					c_repromaterijal.setValueAt(
							sifran, k, "Artikal");
					c_repromaterijal
							.setValueAt(sifranNatpis, k, "Naziv_artikla");
					c_repromaterijal.setValueAt(
							proizvod_a, k, "Proizvod");
					c_repromaterijal
							.setValueAt(faza_a, k, "Faza");
					c_repromaterijal
							.setValueAt(norKol, k, "Norm_Kolicina");
					c_repromaterijal.setValueAt(
							zalihe, k, "Zalihe");
					c_repromaterijal.setValueAt(
							malcen, k, "Cijena");
					c_repromaterijal.setValueAt(
							vrijednost, k, "Vrijednost");
					c_repromaterijal.setValueAt(
							nomenid, k, "Nomenid");
				
					result = true;
				}
				}
			if (nasaoUlisti == false) {
				SystemOut.println("NOVI RED.... " );
				
				// Values follow the model's column order: the full and issued quantity columns
				// both take norKol, and columns without a form field get 0 or an empty code. The
				// row is checked when norKol does not exceed zalihe.
				Vector<Object> red = new Vector<>();
				red.add((norKol <= zalihe) ? true : false);
				red.add(rbr);
				red.add(sifran);
				red.add("");
				red.add(sifranNatpis);
				red.add(proizvod_a);
				red.add(0);
				red.add(faza_a);
				red.add(norKol);
				red.add(norKol);
				red.add(0.0);
				red.add(zalihe);
				red.add(0.0);
				red.add(0.0);
				red.add(malcen);
				red.add(vrijednost);
				red.add(nomenid);
				red.add(0);
				red.add(proizvod_aid);
				red.add(faza_aid);
				c_repromaterijal.addRow(red);
				result = true;
			}
			
			return result;
		}

		/**
		 * After a successful action, focus returns to the item number and the preparation for that
		 * field runs, proposing the next Rbr and clearing the item.
		 */
		@Override
		public void posleUspeleAkcije() {
			SwingUtil.setFocusTo(txtRbr, true);
			unosIspravanDo(txtRbr);
		}

		/**
		 * Validates the whole form, since null matches no field and every check runs, and offers
		 * four prints. They are IzvjestajKalkulacije for the TU document, IzvjestajRacuni for the
		 * TI document on prs, and the requisition report with or without group totals.
		 */
		@Override
		public void printPressed(Component aControl) {
			if (!unosIspravanDo(null))
				return;
			String izbor = " ";
			IzborDialog id = new IzborDialog(application.getMainFrame(), "\u0160tampa zadu\u017eenja","\u0160tampa razdu\u017eenja","\u0160tampa trebovanja","\u0160tampa trebovanja sa specifikacijom po grupama");
			if (id.execute()) {
				izbor = id.izabranaOpcija();

				if (izbor.equalsIgnoreCase("\u0160tampa zadu\u017eenja"))
				{		
					application.showFrame(new IzvjestajKalkulacije(
							application, sifras, godina, "TU", dok, 0));
			                }
		    	if (izbor.equalsIgnoreCase("\u0160tampa razdu\u017eenja"))
					{		
		    		application.showFrame(new IzvjestajRacuni(
		    				application, " promet ", prs, godina, "TI", dok, 0, 0));
		                }
			
		    	if (izbor.equalsIgnoreCase("\u0160tampa trebovanja")||
		    		izbor.equalsIgnoreCase("\u0160tampa trebovanja sa specifikacijom po grupama")) {
					String report = "IzvProizTrebovanje";
		    	
					Map<String, Object> paramsMap = new HashMap<>();
					paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
					ArrayList<Object> params = new ArrayList<>();
					paramsMap.put("sifra_skladista", sifras);
					paramsMap.put("naziv_skladista",txtSifrasNatpis.getText().trim());
					paramsMap.put("sifra_prs", prs);
					paramsMap.put("naziv_prenosnog",txtPrsNatpis.getText().trim());
					paramsMap.put("broj", dok);
					paramsMap.put("dok", dok);
					paramsMap.put("datum", Util.formatDate(datum));
					// Parameters follow the placeholders part by part: the TU part uses sklaid and
					// dok, and each TI part uses prsid and dok. The year goes after each warehouse
					// id when Opcije.viseGodina is on.
					params.add(sklaid);
					if (Opcije.viseGodina)
						params.add(godina);
					params.add(dok);
					params.add(prsid);
					if (Opcije.viseGodina)
						params.add(godina);
					params.add(dok);
					if (izbor.equalsIgnoreCase("\u0160tampa trebovanja sa specifikacijom po grupama")) {
						params.add(prsid);
						if (Opcije.viseGodina)
							params.add(godina);
						params.add(dok);
					}
					// Indicator 0 marks the TU lines, 1 the TI lines booked against this TU
					// number, and 2 the TI value totals per material group. Subtracting a column
					// from itself yields 0 so the group rows have matching columns. Ordering by
					// indicator first keeps the parts apart.
					String sql = 
						"SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID "+
						" FROM promets AS PS  LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID  " +
						" WHERE  P.SKLAID=? "+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "  +" AND P.VRPROM = 'TU'  "+
						" UNION "+
						" SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,"+
						" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID"+
						" FROM promets AS PS "+
					    " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "+
						" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "+
					   " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "+
						" WHERE  P.SKLAID=? "+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") +
						" AND P.RACUN= ? "  +" AND  P.VRPROM = 'TI'  "+
					(izbor.equalsIgnoreCase("\u0160tampa trebovanja sa specifikacijom po grupama") ?
					 " UNION "+
					 " SELECT ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK, SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID "+
					 " FROM promets AS PS  LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID  LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID  "+
					 " WHERE  P.SKLAID=? "+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") +
					 " AND P.RACUN= ? "  +" AND P.VRPROM = 'TI'  "+
					 " GROUP BY G.SIFRA "+
					 " ORDER BY 1,2,3 " : " ORDER BY 1,2 ");
					;
					StampaDialog sd = new StampaDialog(
							application.getMainFrame(), report, izbor);
					
					// Cancelling the print dialog returns before super.printPressed; otherwise the
					// dialog's title is passed to the report.
					if (!sd.execute()) return;
					paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
										
					new PokreniReport(report,sql,params,paramsMap,application,sd.naStampac,sd.stampacOpciono);

		    	   }
			// The parent's print handling also runs when the choice dialog was cancelled or a
			// frame report was opened.
			super.printPressed(aControl);
			return; 
			}
		}	
	
	/**
	 * Lays out the header fields, then the preview button with a colour legend, then a row of
	 * labels with the item fields in the row below in the same order.
	 */
	protected void layoutComponentsUnos(Container aContainer) {
			
		// Legend panels: white for rows still to issue, the renderer's blue-green for issued rows,
		// and red for missing stock.
		JPanel panelBijelo = new JPanel();
		Border blackline = BorderFactory.createLineBorder(Color.black);
		panelBijelo.add(SwingUtil.createJLabel("Razdu\u017eiti  ", 55));
		panelBijelo.setBackground(new Color(255, 255, 255));
		panelBijelo.setBorder(blackline);

		JPanel panelZeleno = new JPanel();
		panelZeleno.add(SwingUtil.createJLabel("Razdu\u017eeno", 55));
		panelZeleno.setBackground(new Color(21, 209, 226));

		JPanel panelCrveno = new JPanel();
		panelCrveno.add(SwingUtil.createJLabel("Nema zalihe", 55));
		panelCrveno.setBackground(new Color(255, 0, 0));

		JPanel content = createGridPane(0,1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladi\u0161te:",94));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum Dok.:",94));
		row.add(txtDatum);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skl. materijala:",94));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skl. Lager1",94));
		row.add(txtPrs1);
		row.add(SwingUtil.createJLabel("Dok.:",94));
		row.add(txtDok);
		content.add(row);
		row = createFlowPane();
		PelleVex.setPelleVexCursorKeysOnlyTraversal(row,false);
		row.add(createButton(new IzvStampaPodatakaAction(this,
				"Prikaz razdu\u017eenja materijala", "")));
		row.add(SwingUtil.createJLabel("", 20));
		row.add(panelBijelo);
		row.add(SwingUtil.createJLabel("", 10));
		row.add(panelZeleno);
		row.add(SwingUtil.createJLabel("", 10));
		row.add(panelCrveno);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("RBr", txtRbr));
		row.add(SwingUtil.createJLabel("Repromat.", txtSifran));
		row.add(SwingUtil.createJLabel("", txtSifranNatpis));
		row.add(SwingUtil.createJLabel("Proizvod", txtProizvod_a));
		row.add(SwingUtil.createJLabel("Faza", txtFaza_a));
		row.add(SwingUtil.createJLabel("Nor.Koli\u010dina", txtNorKol));
		row.add(SwingUtil.createJLabel("", txtJedinicaMjere));
		row.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
		row.add(SwingUtil.createJLabel("Cijena", txtMalcen));
		row.add(SwingUtil.createJLabel("Vrijednost", txtVredLager));
		content.add(row);
	
		row = createFlowPane();
		row.add(txtRbr);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		row.add(txtProizvod_a);
		row.add(txtFaza_a);
		row.add(txtNorKol);
		row.add(txtJedinicaMjere);
		row.add(txtZalihe);
		row.add(txtMalcen);
		row.add(txtVredLager);
		content.add(row);
		
		aContainer.add(content);
			
	}
}
