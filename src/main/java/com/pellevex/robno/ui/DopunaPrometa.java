/*
 * Swing service screen that moves one item's retail-sale ('GR') turnover lines for a chosen date
 * and shift from the first store entered (sifras) to the second (sifrasd). saEkrana copies the
 * inputs into fields. unosIspravanDo checks them in screen order and turns store codes into the
 * IDs sklaid and sklaid1. onShow and citanje use those fields to fill the yellow per-item list and
 * the amount totals, and lager shows stock and output for the chosen item. printPressed relies on
 * the same fields. It walks the matching sale lines, reassigning, inserting or deleting promet and
 * promets rows until the entered quantity is used up.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

public class DopunaPrometa extends ServisFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Parameter order is sklaid, GODINA only when Opcije.viseGodina, shift, date, then sklaid1 for
	 * the cenovnik subquery, as onShow builds it. The string is a static final built when the
	 * class initializes, so it keeps the Opcije.viseGodina value read at that moment.
	 */
	public static final String SQL_LIST =
			  "select N.SIFRA as 'Sifra', SUM(PS.KOL) as 'Kolicina', SUM(PS.IZNMALD) as 'Iznos' from promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID where P.SKLAID= ? "
			+ (Opcije.viseGodina?" AND P.GODINA=? ":"")+" AND P.VRPROM='GR'"
			+ " AND SMJENA=? AND DPO=? AND NOMENID IN (SELECT NOMENID FROM cenovnik WHERE SKLAID=?) "+" GROUP BY N.SIFRA";
	// fields
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasd;
	private JTextField txtSifrasdNatpis;
	private JTextField txtSmjena;
	private JTextField txtSmjenaNatpis;
	private JTextField txtKol;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtDatum;
	private JTextField txtZalihe;
	private JTextField txtIznos1;
	private JTextField txtIznos2;
	private JTextField txtUkupno;
	private JTextField txtKoliz;
	/**
	 * Numeric inputs parsed by saEkrana; unparsable or empty text becomes 0, which the validation
	 * treats as "not entered".
	 */
	private int sifras = 0;
	private int sifrasd = 0;
	private double kol = 0d;
	private int smjena = 0;
	private double zalihe = 0d;
	private double iznos1 = 0d;
	private double iznos2 = 0d;
	private double koliz = 0d;
	/**
	 * Item code from nomen; printPressed refuses to run while it is 0, and lager looks for it in
	 * the list's first column.
	 */
	private int sifran = 0;
	private String bar = "";
	private String proizvod = "";
	/**
	 * Incoming and outgoing stock totals read by lager from the lager row of the first store.
	 */
	private double lagkoliz = 0d;
	private double lagkolul = 0d;
	/**
	 * Set by saEkrana from the date field; unosIspravanDo rejects null before the date is used as
	 * a query parameter.
	 */
	private Date datum = new Date();
	/**
	 * Database IDs of the first and second store, resolved from their codes in unosIspravanDo and
	 * used by every query below.
	 */
	private int sklaid = 0;
	private int sklaid1 = 0;
	/**
	 * nomen ID of the chosen item; printPressed filters sale lines by this ID, not by the item
	 * code.
	 */
	private int nomenid = 0;
	private int prometid = 0;
	private int godina = 0;
    /**
     * Last barcode already looked up, so revalidating with unchanged text skips the nomen read and
     * keeps nomenid and sifran.
     */
    private String barStari = "";

	/**
	 * Backs the side list; the constructor sets the same model on the frame's base table, and
	 * onShow sets it on the side table.
	 */
	private DBTableModel mdlSpisakDop;
	private JTable tblSpisakDop;

	/**
	 * The model created here replaces the one made in initComponents, and pack sizes the frame
	 * after the panels are laid out.
	 */
	public DopunaPrometa(Application aApp) {
		super(aApp);
		setTitle("SERVIS: Dopuna prometa");
		godina = Procedure.godina_preduzeca;
		
		mdlSpisakDop = new DBTableModel();
		this.getTable().setModel(mdlSpisakDop);
		pack();
	}
	
	/**
	 * Each code field gets a validation listener, a listener that fills its read-only name field
	 * from the named table, and a key listener for browsing.
	 */
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
	    txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(242);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasd = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
	    txtSifrasd.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasd.setDocument(new NumberDocument(3));
		txtSifrasdNatpis = SwingUtil.createReadOnlyTextField(242);
		txtSifrasd.addFocusListener(new NazivPoKljucuListener(txtSifrasd, txtSifrasdNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifrasd.addKeyListener(KeyListeners.browseSkla(txtSifrasd, application));
		txtSmjena = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
	    txtSmjena.addFocusListener(new ProveraUnosaListener(this));
		txtSmjena.setDocument(new NumberDocument(1));
		txtSmjenaNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSmjena.addFocusListener(new NazivPoKljucuListener(txtSmjena, txtSmjenaNatpis, "SMJENA", "SIFRA", "NAZIV"));
		txtSmjena.addKeyListener(KeyListeners.browseSmjena(txtSmjena, application));
		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtBar = SwingUtil.createSelectAllTextField(75, true,SwingConstants.RIGHT);
	    txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new NumberDocument(9));
	    // Binds article browsing with the sklaid value current at creation; unosIspravanDo binds
	    // it again once the first store is known.
	    KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
        // On focus events this listener works with this frame to fill the item data for the typed
        // code.
        txtBar.addFocusListener(new SviPodaciZaSifruListener(this));
		txtSifran = SwingUtil.createReadOnlyTextField(50);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(200);
		txtKol = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
	    txtKol.addFocusListener(new ProveraUnosaListener(this));
		// Quantity input allowing a fractional part, so amounts like 2.5 can be entered.
		txtKol.setDocument(new NumberDocument(9, 3));
		txtZalihe = SwingUtil.createReadOnlyTextField(75, SwingConstants.RIGHT);
		txtIznos1 = SwingUtil.createReadOnlyTextField(75, SwingConstants.RIGHT);
		txtIznos2 = SwingUtil.createReadOnlyTextField(75, SwingConstants.RIGHT);
		txtUkupno = SwingUtil.createReadOnlyTextField(75, SwingConstants.RIGHT);
		txtKoliz = SwingUtil.createReadOnlyTextField(75, SwingConstants.RIGHT);

		mdlSpisakDop = new DBTableModel();
	}
	
	/**
	 * One-column grid of flow rows; the read-only item code sits above the article field, and the
	 * two Iznos fields show the first and second store totals.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište koje se dopunjava :", 178));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište sa kog se dopunjava :", 178));
		row.add(txtSifrasd);
		row.add(txtSifrasdNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Zalihe :", 54));
		row.add(txtZalihe);
		row.add(SwingUtil.createJLabel(Nazivi.Smjena(false)+" :", 94));
		row.add(txtSmjena);
		row.add(txtSmjenaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 54));
		row.add(txtSifran);
		row.add(SwingUtil.createJLabel("Datum :", 94));
		row.add(txtDatum);
		row.add(SwingUtil.createJLabel("Iznos :", 105));
		row.add(txtIznos1);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal :", 54));
		row.add(txtBar);
		row.add(txtSifranNatpis);
		row.add(SwingUtil.createJLabel("Iznos :", 50));
		row.add(txtIznos2);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Količina :", 54));
		row.add(txtKol);
		row.add(SwingUtil.createJLabel("Izlaz :", 64));
		row.add(txtKoliz);
		row.add(SwingUtil.createJLabel("Ukupno :", 110));
		row.add(txtUkupno);
		content.add(row);

		
		aContainer.add(content);
	}
	
	/**
	 * The list is wrapped in a scroll pane, so its fixed viewport size limits the visible rows.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel lista = createFlowPane();
		lista.add(SwingUtil.wrapInScrollPane(getTableDop(), true, false));
		aContainer.add(lista);
	}
	
	/**
	 * Nothing goes in the north area of this screen.
	 */
	protected void layoutComponentsNorth(Container aContainer) {
	}
	
	/**
	 * A single action button; printPressed, overridden below, performs the replenishment.
	 */
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createFlowPane();
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Dopuna po artiklu", "")));
		aContainer.add(buttons);
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl))
			return;
		if (sifran ==0) {
			SystemOut.println("***********sifran"+ sifran);
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti šifru artikla.");
			SwingUtil.setFocusTo(txtBar, true);
			return;
		}
		
	    // Working copies: kolw is the quantity still to move and shrinks as lines are moved.
	    int sifranw = nomenid;
	    double kolw = kol;
	    String par_vrprom = "GR";
	    int par_skla = sklaid;
	    int par_skla1 = sklaid1;
		// brojredw flags a multi-line source document, redw is the line number the moved line will
		// get, and promet_idw is the target header in the second store (0 when none).
		int brojredw = 0;
		int redw = 0;
		int promet_idw = 0;
		boolean result = false;

		// Added in the order of the placeholders in sql3: date, shift, nomen ID, sale type, store,
		// then year when several years are kept.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(datum);
		params.add(smjena);
		params.add(sifranw);
		params.add(par_vrprom);
		params.add(par_skla);

		if (Opcije.viseGodina)
			params.add(godina);
		 SystemOut.println("***********--smjena"+ smjena);
		
		 String sql3 = "SELECT * FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID " +
				"where DPO= ? AND SMJENA=? AND NOMENID=? AND VRPROM=? AND SKLAID=?  "
		+(Opcije.viseGodina?" AND P.GODINA=? ":"");

		 // Every sale line of this item for the first store, date and shift, each joined to its
		 // document header.
		 CursorTableModel pom_dopuna = DataCollector.vratiKursorZa(sql3, params);
		 SystemOut.println("***********kolw"+ kolw);
		 
		// Stops once the quantity is used up. Example: entered 5 with lines of 3, 4 and 2. The
		// first moves (5 to 2), the second is skipped because 4 exceeds 2, and the third moves (2
		// to 0).
		for (int i=0; i<pom_dopuna.getRowCount() && kolw>0; i++) {
			SystemOut.println("***********--kolw"+ kolw);
			// Lines larger than what remains are left in place and do not reduce kolw.
			if (pom_dopuna.getDoubleAtCol(i, "KOL")<=kolw){
			
				SystemOut.println("***********----kolw"+ kolw);
				ArrayList<Object> params5 = new ArrayList<Object>();
				params5.add(pom_dopuna.getIntAtCol(i, "PROMETID"));

				String sql4 = "SELECT RBR FROM promets AS PS WHERE PROMETID= ?";

				CursorTableModel c_red = DataCollector.vratiKursorZa(sql4, params5);
				
				// brojredw becomes 1 when the row's own document has item lines besides this one,
				// and that selects the insert-and-delete branch below.
				result = !c_red.isEmpty();
				if (c_red.getRowCount() > 1)
					brojredw = 1;
				// Defaults to the line's own number; replaced below when the target document
				// already has lines.
				redw = pom_dopuna.getIntAtCol(i, "RBR");

			// Looks for a header in the second store with the same document number and PRSID as
			// the source line's header.
			dodajUslov("SKLAID", par_skla1);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", par_vrprom);
			dodajUslov("DOK", pom_dopuna.getIntAtCol(i, "DOK"));
			dodajUslov("PRSID", pom_dopuna.getIntAtCol(i, "PRSID"));
			CursorTableModel promet = readTab("promet");
			result = !promet.isEmpty();
			promet_idw = result?promet.getIntAtCol("ID"):0;
			SystemOut.println("***********promet_idw"+ promet_idw);

			if (promet_idw!=0) {
				ArrayList<Object> params6 = new ArrayList<Object>();
				params6.add(promet_idw);
				String sql5 = "SELECT MAX(RBR)MAX_R FROM promets AS PS WHERE PROMETID= ? ";
				CursorTableModel c_max = DataCollector.vratiKursorZa(sql5, params6);
				
				result = !c_max.isEmpty();
				// The moved line goes after the target's existing lines. Example: highest RBR 4
				// gives redw 5.
				redw = c_max.getIntAtCol("MAX_R")+1;
				SystemOut.println("***********redw"+ redw);
			}

			// Single-line source document: either the whole header is reassigned or its one line
			// is merged into the existing target.
			if (brojredw==0)  {// ima promet ali nema prometa za artikal iz dopune
				SystemOut.println("***********otvorenobrojredw"+ brojredw);
				if (promet_idw==0) {  //nema prometa

					ArrayList<Object> params21 = new ArrayList<Object>();
					params21.add(pom_dopuna.getIntAtCol(i, "ID"));
					SystemOut.println("***********otvorenoidw"+ pom_dopuna.getIntAtCol(i, "ID"));
					// No target header, so only the header's SKLAID changes and the line keeps its
					// header and number.
					IzmjenaPoljaZaDokument.izmjeniPolje(par_skla1,"PROMET","SKLAID"," where ID=? ",params21);
				} else { //ima prometa
					
					ArrayList<Object> params22 = new ArrayList<Object>();
					params22.add(pom_dopuna.getIntAtCol(i, "ID"));
					params22.add(pom_dopuna.getIntAtCol(i, "RBR"));
					// The line first gets the target PROMETID and then, matched on that new ID and
					// its old RBR, gets redw. Reversing these updates would change the line number
					// inside the source document instead.
					IzmjenaPoljaZaDokument.izmjeniPolje(promet_idw,"PROMETS","PROMETID"," where PROMETID=? AND RBR=?",params22);
					
					ArrayList<Object> params23 = new ArrayList<Object>();
					params23.add(promet_idw);
					params23.add(pom_dopuna.getIntAtCol(i, "RBR"));					
					IzmjenaPoljaZaDokument.izmjeniPolje(redw,"PROMETS","RBR"," where PROMETID=? AND RBR=?",params23);
					
					// The source header is left without lines after the move, so it is deleted.
					dodajUslov("ID", pom_dopuna.getIntAtCol(i, "ID"));
					result = deleteTab("promet");
				} //kraj ima prometa
			} // kraj ima prometa ali nema prometa za artikal
			else { //nema prometa- znači da ima u dopuni
				//INSERT INTO PROMET
				
				dodajUslov("SKLAID", sklaid1);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", par_vrprom);
				dodajUslov("DOK", pom_dopuna.getIntAtCol(i, "DOK"));
				dodajUslov("PRSID",0);
				dodajUpis("DPO", pom_dopuna.getDateAtCol(i, "DPO"));
				dodajUpis("DPOR", pom_dopuna.getDateAtCol(i, "DPO"));
				dodajUpis("VALUTA", pom_dopuna.getDateAtCol(i, "VALUTA"));
				dodajUpis("KOMTID", pom_dopuna.getIntAtCol(i, "KOMTID"));
				dodajUpis("POSLOVNAID", 0);
				dodajUpis("RACUN", pom_dopuna.getStringAtCol(i, "RACUN"));
				dodajUpis("G_R", pom_dopuna.getStringAtCol(i, "G_R"));
				dodajUpis("OPIS", pom_dopuna.getStringAtCol(i, "OPIS"));
				dodajUpis("KASA_SAT", pom_dopuna.getIntAtCol(i, "KASA_SAT"));
				dodajUpis("KASA_MIN", pom_dopuna.getIntAtCol(i, "KASA_MIN"));
				result = insertTab("promet"); // upis
			
				//INSERT INTO PROMETS
				if (result) {
					// Reads back the new header's ID using the same conditions it was inserted
					// with.
					dodajUslov("SKLAID", sklaid1);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", par_vrprom);
					dodajUslov("DOK", pom_dopuna.getIntAtCol(i, "DOK"));
					dodajUslov("PRSID",0);
					CursorTableModel rs = findCol("promet", "ID");
					result = !rs.isEmpty();
					if (result) {
						prometid = result?rs.getIntAtCol("ID"):0;
						dodajUslov("PROMETID", prometid);
						// Line number redw comes from the existing target when one was found,
						// otherwise from the source line.
						dodajUslov("RBR", redw);
						
						dodajUpis("NOMENID", pom_dopuna.getIntAtCol(i, "NOMENID"));
						dodajUpis("KOL", pom_dopuna.getDoubleAtCol(i, "KOL"));
						dodajUpis("FAKTCEN", pom_dopuna.getDoubleAtCol(i, "FAKTCEN"));
						dodajUpis("IZNFAKT", pom_dopuna.getDoubleAtCol(i, "IZNFAKT"));
						dodajUpis("RABVEL", pom_dopuna.getDoubleAtCol(i, "RABVEL"));
						dodajUpis("IZNOSRAB", pom_dopuna.getDoubleAtCol(i, "IZNOSRAB"));
						dodajUpis("MALCEN", pom_dopuna.getDoubleAtCol(i, "MALCEN"));
						dodajUpis("IZNMALD", pom_dopuna.getDoubleAtCol(i, "IZNMALD"));
						dodajUpis("NABCEN", pom_dopuna.getDoubleAtCol(i, "NABCEN"));
						dodajUpis("IZND", pom_dopuna.getDoubleAtCol(i, "IZND"));
						dodajUpis("POREZID", pom_dopuna.getIntAtCol(i, "POREZID"));
						dodajUpis("PDV", pom_dopuna.getDoubleAtCol(i, "PDV"));
						dodajUpis("IZPDV", pom_dopuna.getDoubleAtCol(i, "IZPDV"));
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);
						result = insertTab("promets");
						
						// After the copy is inserted, the source line is removed, so its quantity
						// is not counted in both stores.
						dodajUslov("PROMETID", pom_dopuna.getIntAtCol(i, "ID"));	
						dodajUslov("RBR", pom_dopuna.getIntAtCol(i, "RBR"));
						result = deleteTab("promets");
				}
				}

			} 
			// Reset so the next row's branch depends only on its own document.
			brojredw = 0;
			kolw = kolw - pom_dopuna.getDoubleAtCol(i, "KOL");
			}
		}	
	
		SwingUtil.prikaziObavjestenje(this, "Dopuna je gotova.");
		SwingUtil.setFocusTo(txtBar, true);
	}

	/**
	 * Copies screen text into fields; codes and amounts fall back to 0 when text does not parse.
	 */
	@Override
	public void saEkrana() {
		// unos
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrasd = NumberUtil.strToIntDef(txtSifrasd.getText().trim(), 0);
		bar = txtBar.getText().trim();
		iznos1 = NumberUtil.strToDoubleDef(txtIznos1.getText().trim(), 0d);
		iznos2 = NumberUtil.strToDoubleDef(txtIznos2.getText().trim(), 0d);
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0d);
		smjena = NumberUtil.strToIntDef(txtSmjena.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras)
			return true;
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Stores are looked up within the current company by code; the row gives the ID and
		// OZNAKA.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);

		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		String oznaka = !rs.isEmpty()?rs.getStringAtCol("OZNAKA"): "";
		
		sklaid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;

		// A store marked C is accepted only for a user whose ovlascenje is 4.
		if (!result || (!(Procedure.ovlascenje == 4) && oznaka.equalsIgnoreCase("C"))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// The name field is filled by the name listener, so an empty name means the code matched
		// no store.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		//skladište sa kog se dopunjava
		if (aControl == txtSifrasd)
			return true;
		if (sifrasd == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifrasd, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrasd);
		CursorTableModel rs1 = readTab("skla");
		boolean result1 = !rs1.isEmpty();
		String oznaka1 = !rs1.isEmpty()?rs1.getStringAtCol("OZNAKA"): "";
		sklaid1 = !rs1.isEmpty()?rs1.getIntAtCol("ID"):0;
		if (!result1 || (!(Procedure.ovlascenje == 4) && oznaka1.equalsIgnoreCase("C"))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifrasd, true);
			return false;		}
		if (txtSifrasdNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifrasd, true);
			return false;
		}
		
		//smjena
		if (aControl == txtSmjena)
			return true;
		if (smjena == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru " +Nazivi.smjene(false)+".");
			SwingUtil.setFocusTo(txtSmjena, true);
			return false;
		}
		// The shift is reread by code, and the empty name field decides validity, as for the
		// stores.
		dodajUslov("SIFRA", smjena);
		CursorTableModel rs2 = readTab("smjena");
		boolean result2 = !rs2.isEmpty();
		smjena = result2?rs2.getIntAtCol("SIFRA"): 0;
		if (txtSmjenaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji "+Nazivi.smjena(false)+" pod tom šifrom.");
			SwingUtil.setFocusTo(txtSmjena, true);
			return false;	}
		
		//datum
		if (aControl == txtDatum)
			return true;
		if (datum==null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite početni datum za dopunu.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		
		//šifra artikla
		if (aControl == txtBar) {
			// Rebinds browsing so the article browser uses the first store resolved above.
			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
			return true;
		}
		// The item is looked up only when the barcode text changed since the last lookup.
		if (txtBar.getText().length() > 0 && !txtBar.getText().trim().equalsIgnoreCase(barStari)) {
			barStari = txtBar.getText().trim();
			// The barcode is turned into a nomen ID first, then the nomen row supplies the ID,
			// item code and name.
			dodajUslov("ID", Procedure.nadjiNomenId(bar));
			CursorTableModel rs3 = readTab("nomen");
			boolean result3 = !rs3.isEmpty();
			if (!result3) {
				SwingUtil
						.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
				SwingUtil.setFocusTo(txtBar, true);
				return false;
			}
			nomenid = result3?rs3.getIntAtCol("ID"):0;
			sifran = result3?rs3.getIntAtCol("SIFRA"):0;
			txtSifran.setText(result3?rs3.getStringAtCol("SIFRA"):"");
			txtSifranNatpis.setText(result3?rs3.getStringAtCol("NAZIV"):"");
		}
		//količina
		if (aControl == txtKol) {
		// Leaving the quantity field refreshes stock and output figures for the item.
		lager();
		return true;}
		
		return true;
	}
	
	/**
	 * Refuses items missing from the side list. Then shows the first store's total sold quantity
	 * for the date and shift, and the item's stock from lager.
	 */
	public void lager(){
		
		boolean imaugridu = false;
		boolean result = false;
		// Column 0 holds the item code from the list query, compared with sifran.
		for (int i=0; i < mdlSpisakDop.getRowCount(); i++) {
			if (sifran == ((Integer)mdlSpisakDop.getValueAt(i, 0))){
				imaugridu = true;
			}
		} 
		if (imaugridu==false){
			SwingUtil.prikaziObavjestenje(this, "Artikal  "
					+ "\"" + sifran + " \"" + "  ne možete dopuniti!");
			SwingUtil.setFocusTo(txtBar, true);
			return;
		}

		//podaci za skladište koje se dopunjava
	    ArrayList<Object> params = new ArrayList<Object>();
	    params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(godina);
		params.add(smjena);
		params.add(datum);
		
		// Sums quantities of all items sold, not just the chosen one.
		String sql = "SELECT SUM(PS.KOL) KOL FROM promets AS PS LEFT OUTER JOIN promet AS P ON P.ID=PS.PROMETID"
			+" where P.SKLAID= ? "
			+ (Opcije.viseGodina?" AND P.GODINA=? ":"")
			+ " AND P.VRPROM='GR'"
			+ " AND SMJENA=? AND DPO=? ";

		CursorTableModel c_kol = DataCollector.vratiKursorZa(sql, params);

		result = !c_kol.isEmpty();
		// Rounded to three decimals; 0 when the query returns no row.
		koliz = result?NumberUtil.round(c_kol.getDoubleAtCol("KOL"),3):0;
		txtKoliz.setText(koliz+"");
		SystemOut.println("***********koliz"+ koliz);

		// PROIZVOD of the item decides below whether stock is shown.
		dodajUslov("ID", nomenid);
		CursorTableModel nomen = findCol("nomen", "PROIZVOD");
		result = !nomen.isEmpty();
		proizvod = !nomen.isEmpty()?nomen.getStringAtCol("PROIZVOD"):"";

	    dodajUslov("SKLAID", sklaid);
	    if(Opcije.viseGodina)
	    	dodajUslov("GODINA", godina);
		dodajUslov("NOMENID", nomenid);
		CursorTableModel lager = readTab("lager");
		result = !lager.isEmpty();
		lagkolul = result?lager.getDoubleAtCol("KOLUL"):0;
		SystemOut.println("***********lagkolul"+ lagkolul);
		lagkoliz = result?lager.getDoubleAtCol("KOLIZ"):0;
		SystemOut.println("***********lagkoliz"+ lagkoliz);
		// For items whose PROIZVOD is U, stock is not computed and the field keeps its previous
		// text. Otherwise, example: KOLUL 120 and KOLIZ 37.5 give 82.5.
		if (!proizvod.equalsIgnoreCase("U")) {
			zalihe = result?NumberUtil.round(lager.getDoubleAtCol("KOLUL") - lager.getDoubleAtCol("KOLIZ"),3):0;
			txtZalihe.setText(zalihe+"");
			SystemOut.println("***********zalihe"+ zalihe);
		}
	
	}
	
	/**
	 * Returns false and writes nothing; the row changes happen in printPressed.
	 */
	public boolean upis() {
		
		return false;
	}

	public boolean brisanje() {
	
		return false;
	}
	
	@Override
	public boolean citanje() {
		saEkrana();
		onShow();

		boolean result = false;
		
		//podaci za skladište koje se dopunjava
	    ArrayList<Object> params22 = new ArrayList<Object>();
	    params22.add(sklaid);
		if (Opcije.viseGodina)
			params22.add(godina);
		params22.add(smjena);
		params22.add(datum);

		// One query serves both stores, with only the first parameter differing; grouping by store
		// gives one summed row.
		String sql = "SELECT SUM(PS.IZNMALD)IZNMALD FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
				+ "WHERE P.SKLAID= ? "
				+ (Opcije.viseGodina?" AND P.GODINA=? ":"")
				+ " AND P.VRPROM='GR'"
				+ " AND SMJENA=? AND DPO=?"
				+ " GROUP BY P.SKLAID";

		CursorTableModel c_iznos1 = DataCollector.vratiKursorZa(sql, params22);
		result = !c_iznos1.isEmpty();
		iznos1 = result?c_iznos1.getDoubleAtCol("IZNMALD"):0;
		txtIznos1.setText(iznos1+"");
		
		//podaci za skladište sa kog se dopunjava

	    ArrayList<Object> params1 = new ArrayList<Object>();
	    params1.add(sklaid1);
		if (Opcije.viseGodina)
			params1.add(godina);
		params1.add(smjena);
		params1.add(datum);

		CursorTableModel c_iznos2 = DataCollector.vratiKursorZa(sql, params1);
	
		result = !c_iznos2.isEmpty();
		iznos2 = result?c_iznos2.getDoubleAtCol("IZNMALD"):0;
		txtIznos2.setText(iznos2+"");
		
		
		// Rounded to two decimals. Example: 1234.567 and 100.004 give 1334.57.
		txtUkupno.setText((NumberUtil.round((iznos1+iznos2),2))+"");
		
		
		return false;
	}

		
	/**
	 * Intentionally empty: the screen's values are shown directly by citanje and lager.
	 */
	public void naEkran() {
		
	}
	
	@Override
	public void onShow() {

	    // Placeholder order of SQL_LIST: first store, optional year, shift, date, second store.
	    ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(godina);
		params.add(smjena);
		params.add(datum);
		params.add(sklaid1);
		
		getTableDop().setModel(mdlSpisakDop);

		mdlSpisakDop.setQuery(SQL_LIST, params);

		configureTableDop();
		
		// The base frame's show logic runs after the list is filled.
		super.onShow();
	}

	/**
	 * The table is created on first use, so layout and onShow share one instance.
	 */
	public final JTable getTableDop() {

		// lazily creates the table
		if (tblSpisakDop == null) {
			tblSpisakDop = createTableDop();
		}
		SystemOut.println("tblSpisakDop");

		return tblSpisakDop;
	}

	/**
	 * Creates the table listing items that can be replenished.
	 * 
	 * @return created table
	 */
	protected JTable createTableDop() {
		JTable table = new JTable();

		// Fixed viewport size that keeps the list compact next to the input panel.
		table.setPreferredScrollableViewportSize(new Dimension(240, 207));
		table.addMouseListener(new MouseInputAdapter() {
			public void mouseClicked(MouseEvent aEvent) {
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				// Clicks outside any cell are ignored; a double click passes edit mode as true.
				if (row > -1 && col > -1)
					onItemSelect(row, col, aEvent.getClickCount() > 1);
			}
		});
		table.setBackground(Color.YELLOW);
		// Not focusable, so tab order stays on the input fields.
		table.setFocusable(false);

		return table;
	}

	/**
	 * Sets the model and column layout of the table once the model has columns.
	 */
	protected void configureTableDop() {
		if (mdlSpisakDop.getColumnCount() == 0)
			return;

		getTableDop().setModel(mdlSpisakDop);

		// Maps the query's column aliases to headers and widths; the values are passed through as
		// given.
		SwingUtil.setColumn(tblSpisakDop, "Sifra", "Šifra", 10, 50, 85);
		SwingUtil.setColumn(tblSpisakDop, "Kolicina",
				"Količina", 30, 90, 150);		
		SwingUtil.setColumn(tblSpisakDop, "Iznos",
				30, 100, 150);		
	}

	@Override
	public void onItemSelect(int aRow, int column, boolean aEditMode) {
		txtBar.setText(mdlSpisakDop.getValueAt(aRow, 0).toString());
		txtKol.setText(mdlSpisakDop.getValueAt(aRow, 1).toString());
		
		// On double click, focus goes to the article field so validation then runs from there.
		if (aEditMode)
			SwingUtil.setFocusTo(txtBar, true);
		super.onItemSelect(aRow, column, aEditMode);
	}

	@Override
	public void posleUspeleAkcije() {
		mdlSpisakDop.requery();
		super.posleUspeleAkcije();
	}

}
