/*
 * Imports delivery orders from an .xlsx sheet into a table and posts them as RZ documents for one
 * warehouse. The user enters a warehouse code and a file path, and printPressed handles three
 * actions: choosing the file, loading it (Prikaži) and posting (Knjiženje). Loading fills
 * pom_kartica with cleaned-up cells, the linked article names and their summed price. Posting
 * needs that table to be non-empty. It walks the rows, adds any customer it cannot find, and
 * writes a predrac header with one predracs line per linked article. It then writes a
 * kontrola_prenos record and opens the reservation posting frame.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ImportMpm extends IzvjestajMrezaFrame {
	
	private static final long	serialVersionUID	= 3461800109820739575L;

    /**
     * skla is the warehouse code typed by the user and sklaid is the ID looked up for it at the
     * start of printPressed. dok is the document number of the row being posted. The two counters
     * feed the "posted of total" text in the control record.
     */
    private int skla, sklaid, dok, brojDokumenata, brojProknjizenihDokumenata;
    /**
     * saEkrana replaces this default with the text field value before printPressed first uses it,
     * so the file dialog starts from the field's path.
     */
    private String lokacija = "C:/";
	/**
	 * These hold the earliest and latest delivery dates of the rows posted in the current run and
	 * are written into the control record.
	 */
	private Date   datumOd  = null, datumDo = null;

	/**
	 * txtDok is not placed in any layout here; posting uses it to receive the next free document
	 * number.
	 */
	private JTextField txtSifras,txtSifrasNatpis,txtSifrasVrsta,txtLokacija,txtDok;
	/**
	 * Holds the imported sheet rows. It is empty until a file is loaded, and posting refuses to
	 * run while it is empty.
	 */
	private CursorTableModel   pom_kartica;

	public ImportMpm(Application aApp) 
	{
		
		// The height grows with Procedure.fh on top of a fixed 240.
		super(aApp, 380, 240 + (int) (130.0 *Procedure.fh));
		setTitle("Import podataka");
		
		pack();
	}
	
	protected void initComponents() {

		pom_kartica = new CursorTableModel();
		
		// The warehouse code field accepts at most 6 digits. Its two focus listeners fill the
		// read-only name and type fields from SKLA by SIFRA. The type text (VRSTA_SKLADISTA) later
		// picks the VAT and margin formulas during posting.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.setDocument(new NumberDocument(6));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(209);
		txtSifras.addFocusListener(new NazivPoKljucuListener(
			txtSifras,
			txtSifrasNatpis,
			"SKLA",
			"SIFRA",
			"NAZIV"));
		txtSifras.addKeyListener(
			KeyListeners.browseSkla(txtSifras, application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
		txtSifras.addFocusListener(
			new NazivPoKljucuListener(
				txtSifras,
				txtSifrasVrsta,
				"SKLA",
				"SIFRA",
				"VRSTA_SKLADISTA"));	
		txtLokacija = SwingUtil.createSelectAllTextField(271, true);
		txtLokacija.setDocument(new StringDocument(400));
		txtLokacija.addFocusListener(new ProveraUnosaListener(this));
		// This field gets no document or listeners because only code writes to it and reads from
		// it.
		txtDok = SwingUtil.createSelectAllTextField(35, true);

	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new DoActionMreza(this,"Prikaži", "prikazi")));
		aContainer.add(content);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new DoActionMreza(this,"Knjiženje", "knjizenje")));
		row.add(SwingUtil.createJLabel(" ", 870));
		aContainer.add(row);
	}

	protected void layoutComponentsWest(Container aContainer) {}

	protected void layoutComponentsCenter(Container aContainer) {

		JPanel content = createGridPane(0, 1);
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 130)); 
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 130));
		row.add(txtLokacija);
		// The path starts from Opcije.lprijem each time the center panel is laid out.
		txtLokacija.setText(Opcije.lprijem);
		// The icon button sends "izbor" as the report name, which printPressed treats as a request
		// for the file dialog.
		row.add(createButton(new IconDoAction(
			this,
			"",
			"izbor",
			"osnova/open16.png")));
		content.add(row);

		aContainer.add(content);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// The screen values are read first, so skla reflects the text just typed.
		saEkrana();

		// Leaving the code field itself is always accepted. Every other control, or a null control
		// as passed from printPressed, must pass both warehouse checks.
		if (aControl == txtSifras)
			return true;
		
		if (skla == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Molimo vas unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		else if (skla != 0 && txtSifrasNatpis.getText().trim().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this,"Molimo vas unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// This branch and the line after both return true, so the location field has no checks of
		// its own here.
		if (aControl == txtLokacija)
			return true;

		return true;
	}

	@Override
	public void saEkrana() {
		// Text that does not parse as a number gives 0, which validation rejects.
		skla  = NumberUtil.strToIntDef(txtSifras.getText(), 0);
		// An empty path becomes null, which the load branch rejects before opening a file.
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	public void naEkran() {
	}

	@Override
	public boolean citanje() {
		return false;
	}

	@Override
	public boolean upis() {
		return false;
	}

	public boolean brisanje() {
		return false;
	}

	@Override
	public void printPressed(Component aControl, final String aName, String aReport) {
		// A null control forces the full warehouse check before any action, including the file
		// dialog.
		if (!unosIspravanDo(null))
			return;
		
		dodajUslov("SIFRAP"   , Procedure.sifra_preduzeca);
		dodajUslov("SIFRA"    , skla);
		CursorTableModel rs = readTab("skla");
		// sklaid stays 0 when the code matches no SKLA row of this company.
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (aReport.equalsIgnoreCase("izbor")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog(
				application.getMainFrame(),
				lokacija,
				"xlsx");
			if (ifd.execute()) {
				// Backslashes become forward slashes, so a Windows path such as C:\a\b.xlsx is
				// stored as C:/a/b.xlsx.
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
			}
			return;

		}
		else if (!aName.equalsIgnoreCase("Prikaži"))
		{
			if (pom_kartica.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this,"Molimo vas, prvo importujte fajl!");
				SwingUtil.setFocusTo(txtLokacija, true);
				return;
			}
			if (!unosIspravanDo(aControl))
				return;
    		
    		// The extreme starting values make the first posted delivery date replace both bounds.
    		// Later dates only widen the range.
    		datumOd               = Util.strToDate("31.12.9999");
    		datumDo               = Util.strToDate("01.01.0001");
    		brojDokumenata        = pom_kartica.getRowCount();
    		brojProknjizenihDokumenata = 0;
    		for (int i = 0; i < pom_kartica.getRowCount(); i++)
    		{
    			// Only rows with a place code and a real delivery date are posted. Import turns
    			// "—" into 01.01.0001, which fails this test. Unlike the IZNOS sum at load time,
    			// this test does not look at the OPIS prefix.
    			if (pom_kartica.getIntAtCol(i, "MJESTO_SIF") != 0 && pom_kartica.getDateAtCol(i, "DAT_ISPORUKE").after(Util.strToDate("01.01.0001")))
    			{//Ukoliko na izvoru fali grad ili datum isporuke ne knjizimo ga
					// The header ID is set once, when the first article line of this row is
					// written. It is 0 again for each sheet row, so every row gets its own
					// document.
					int predracid = 0;
					ArrayList<Object> paramsDok = new ArrayList<Object>();
					paramsDok.add(sklaid);
					if (Opcije.viseGodina)
						paramsDok.add(Procedure.godina_preduzeca);
					paramsDok.add("RZ");
					// The next free number is found for this warehouse, the company year when
					// several years are kept, RZ and PRSID 0. It is then read back from txtDok.
					PrviSlobodanBrojListener.pronadji(
							txtDok,
							"predrac",
							"DOK",
							" where SKLAID = ? AND " +
							(Opcije.viseGodina ? " GODINA = ? AND " : "") +
							" VRPROM = ? AND PRSID = 0 ",
							paramsDok,
							"BRPREDRAC");

					dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
					
					dodajUslov("SKLAID"  ,sklaid);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", Procedure.godina_preduzeca);
					dodajUslov("VRPROM"  ,"RZ");
					dodajUslov("PRSID"   ,0);
					dodajUslov("DOK",dok);
					rs = readTab("predrac");
					// An existing document with that number stops the whole run without writing a
					// control record. Rows already posted in this run stay posted.
					if (!rs.isEmpty()) {
						SwingUtil.prikaziNeispravanUnos(this, "Već postoji dokument sa istim brojem!");
						SwingUtil.setFocusTo(txtDok, true);
						return;
					}
					dodajUslov("SIFRA" , pom_kartica.getIntAtCol(i, "MJESTO_SIF"));
					dodajUpis("NAZIV"     , pom_kartica.getStringAtCol(i, "MJESTO_NAZ"));
					// The place row is written from the sheet before the customer check, and the
					// result of the insert is not checked.
					insertTab("mesto");
					
					int    komtid = 0, sifrak = 0;
    				// The first character of OPIS picks the entity: "2…" gives FBH, "3…" gives BD
    				// and anything else gives RS.
    				String entitet = pom_kartica.getStringAtCol(i, "OPIS").startsWith("2") ? "FBH" : pom_kartica.getStringAtCol(i, "OPIS").startsWith("3") ? "BD" : "RS";

    				Date   dpo     = pom_kartica.getDateAtCol(i, "DAT_ISPORUKE");//datum isporuke
    				String opis    = pom_kartica.getStringAtCol(i, "OPIS");
    				if (dpo.before(datumOd))
    					datumOd = dpo;
    				if (dpo.after(datumDo))
    					datumDo = dpo;
    				
    				if (Opcije.komtpred)
    					dodajUslov("SIFRAP"   , Procedure.sifra_preduzeca);
    				// A customer is matched on name, place and address, and also on company when
    				// Opcije.komtpred is set.
    				dodajUslov("NAZIV"    , pom_kartica.getStringAtCol(i, "KOMITENT"));
    				dodajUslov("MESTO"    , pom_kartica.getIntAtCol(i, "MJESTO_SIF"));
    				dodajUslov("ADRESA"   , pom_kartica.getStringAtCol(i, "ADRESA"));
    				rs     = findCol("komt", "ID");
    				komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    				if (komtid == 0) {
    					//komitent ne postoji pa ga ubacujemo na osnovu njegovog naziva
    					sifrak = PrviSlobodanBrojListener.pronadji(
    						sifrak,
    						null,
    						"komt",
    						"SIFRA",
    						Opcije.komtpred,
    						potvrda,
    						"SIFRAK");
    					
    					// A zero code skips the rest of the row. Its place row is already written
    					// and the row is not counted as posted.
    					if (sifrak == 0) {
    						// Nije odabrana šifra komitenta pa nastavljamo dalje
    						continue;
    					}
    					
    					if (Opcije.komtpred) {
    						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    					}
    					
    					dodajUslov("SIFRA"    , sifrak);
    					dodajUpis("NAZIV"    , pom_kartica.getStringAtCol(i, "KOMITENT"));
    					dodajUpis("ADRESA"   , pom_kartica.getStringAtCol(i, "ADRESA"));
    					dodajUpis("MESTO"    , pom_kartica.getIntAtCol(i, "MJESTO_SIF"));
    					dodajUpis("TEL"      , pom_kartica.getStringAtCol(i, "TELEFON"));
    					dodajUpis("ENTITET"  , entitet);
    					dodajUpis("PDV"      , "N");
    					dodajUpis("IDENTBROJ", " ");
    					dodajUpis("PDVBROJ"  , " ");
    					dodajUpis("SIFKOR"   , Procedure.sifra_korisnika);
    					insertTab("komt");

    					if (Opcije.komtpred) {
    						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    					}
    					
    					dodajUslov("SIFRA"    , sifrak);
    					
    					// The lookup uses the new code, so the ID of the customer just inserted is
    					// returned.
    					rs     = findCol("komt", "ID");
        				komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    				}
    				
    				if (komtid != 0) {
    						
    					ArrayList<Object> params = new ArrayList<Object>();
    					params.add(sklaid);
    					params.add(pom_kartica.getStringAtCol(i, "ARTIKLI"));
    					// The row's ARTIKLI text is matched against nomen_veza.OPIS. Only articles
    					// that have a price in this warehouse's cenovnik and a tax rate come back,
    					// so a row with no match writes no document.
    					CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT N.ID, C.NABCENA, C.PRODCENA, N.POREZID, PO.PROCENAT FROM nomen_veza NV INNER JOIN nomen N ON NV.NOMENID=N.ID INNER JOIN porez PO ON N.POREZID=PO.ID INNER JOIN cenovnik C ON C.SKLAID=? AND C.NOMENID=N.ID WHERE NV.OPIS=?", params);

    					for (int j = 0; j < ctm.getRowCount(); j++) {
    						int    nomenid   = ctm.getIntAtCol(j, "ID");
    						// The quantity is always 1, so the purchase amount equals NABCENA and
    						// the sales amount is PRODCENA rounded to 2 places.
    						double kol       = 1;

    						double nabiznos  = ctm.getDoubleAtCol(j, "NABCENA"),
    							   nabcen    = ctm.getDoubleAtCol(j, "NABCENA"),
    							   malcen    = ctm.getDoubleAtCol(j, "PRODCENA");

    						int    porezid   = ctm.getIntAtCol(j, "POREZID");
    						double pdv       = ctm.getDoubleAtCol(j, "PROCENAT");
    						double prodiznos = NumberUtil.round(malcen * kol,2), 
    						       izpdv     = 0, 
    						       iznmarze  = 0, 
    						       procmarze = 0;
    						if (Procedure.pdv_preduzeca) {
    							// For warehouse type M or Q the tax is taken out of a price that
    							// already includes it. For example, 117 at 17% gives 117*17/117 =
    							// 17.00. Other types add tax on top, rounded to 4 places, so 100
    							// at 17% gives 17.0. Without company VAT the tax stays 0.
    							if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) { // MARGINALNA ... porez = iznos * stopa / (100 + stopa)
    									izpdv = NumberUtil.round(prodiznos * pdv/(pdv+100f),2);
    									SystemOut.println("MALPROM-update1-M: izpdv ... " + izpdv);
    								}         
    								else {
    									izpdv = NumberUtil.round(prodiznos * pdv/100f,4);
    									SystemOut.println("MALPROM-update2-V: izpdv ... " +izpdv);
    								}
    						}
    						// Example for type M: price 117, purchase 80 and tax 17 give a margin
    						// of 20 and a margin percent of 20*100/117 ≈ 17.09. For other types
    						// the tax is not taken off, giving 37 and ≈ 31.62. A zero price gives
    						// 0 percent instead of dividing by zero.
    						if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) { // MARGINALNA ...
    							iznmarze  = NumberUtil.round(malcen * kol,2) - nabiznos-izpdv;
    							procmarze = (( NumberUtil.round(malcen * kol,2) == 0) ? 0 : iznmarze * 100f / NumberUtil.round(malcen * kol,2));
    						} else { // VELEPRODAJA
    							iznmarze  = NumberUtil.round(malcen * kol,2) - nabiznos;
    							procmarze = (( NumberUtil.round(malcen * kol,2) == 0) ? 0 : iznmarze * 100f / NumberUtil.round(malcen * kol,2));
    						}
    						// The header is written only when the first article line is reached,
    						// so rows without matching articles create no predrac.
    						if (predracid == 0) {
    							SystemOut.println("dpo---" + dpo);
    							dodajUslov("SKLAID"  ,sklaid);
    							if (Opcije.viseGodina)
    								dodajUslov("GODINA", Procedure.godina_preduzeca);
    							dodajUslov("VRPROM"  , "RZ");
    							dodajUslov("DOK"     , dok);
    							dodajUslov("PRSID"   , 0);
    							dodajUpis("DPO"      , dpo);
    							dodajUpis("DPOR"     , dpo);
    							dodajUpis("VALUTA"   , dpo);
    							dodajUpis("KOMTID"   , komtid);
    							boolean result = insertTab("predrac");
    							if (!result) {
    								SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
    								SwingUtil.setFocusTo(txtSifras, true);
    								// A failed insert writes a control record marked failed with
    								// the counts reached so far. Documents posted earlier in the
    								// run are kept.
    								upisKontrola(false);
    								return;
    							}
    							
    							dodajUslov("SKLAID"  ,sklaid);
    							if (Opcije.viseGodina)
    								dodajUslov("GODINA", Procedure.godina_preduzeca);
    							dodajUslov("VRPROM"  , "RZ");
    							dodajUslov("DOK"     , dok);
    							dodajUslov("PRSID"   ,0);
    							// The lookup repeats the header's key fields to get the ID of the
    							// header just inserted.
    							rs = findCol("predrac", "ID");
    							boolean result1 = !rs.isEmpty();
    							// If the header cannot be found, posting stops without a control
    							// record or a message.
    							if (!result1)
    								return;

    							predracid = result1 ? rs.getIntAtCol("ID") : 0;
    						}

    						dodajUslov("PREDRACID", predracid);
    						// The line number is the article's position in the query result,
    						// starting at 1.
    						dodajUslov("RBR", j+1);
    						
    						dodajUpis("NOMENID", nomenid);
    						dodajUpis("KOL", kol);				
    						dodajUpis("FAKTCEN", nabcen);
    						dodajUpis("IZNFAKT", nabiznos);
    						dodajUpis("RABVEL", 0);
    						dodajUpis("AKC_RABAT", 0);
    						dodajUpis("REDRABAT", 0);
    						dodajUpis("IZNOSRAB", 0);
    						dodajUpis("RAZCEN", procmarze);
    					    dodajUpis("IZNRAZD", iznmarze);
    					    dodajUpis("MALCEN", malcen);
    					    dodajUpis("IZNMALD", prodiznos);
    					    dodajUpis("NABCEN", nabcen);
    					    dodajUpis("IZND", nabiznos);
    					    dodajUpis("POREZID", porezid);
    					    dodajUpis("PDV", pdv);
    					    dodajUpis("IZPDV", izpdv);
    					    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
    					    boolean result = insertTab("predracs");
    					    if (!result) {
								SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
								SwingUtil.setFocusTo(txtSifras, true);
								upisKontrola(false);
								return;
							}
    						
    					}
    					// A row counts as posted only when at least one article line was written.
    					// Its OPIS text is then stored under the negated header ID.
    					if (ctm.getRowCount() > 0) {
    						brojProknjizenihDokumenata++;
    						dodajUslov("PROMETID"	, -predracid);
    						dodajUpis("OPIS"			, opis);
    						insertTab("opis_rez");
    					}							
    					SystemOut.println("brojProknjizenihDokumenata=" + brojProknjizenihDokumenata);
    				}
    			}
    		}
    		SystemOut.println("brojProknjizenihDokumenata=" + brojProknjizenihDokumenata);
			// The control record is marked successful even if some rows were skipped.
			upisKontrola(true);
			SwingUtil.prikaziObavjestenje(this,"Prijem je uspješno završen!");
			// The reservation posting frame is opened after the notice, on a later event-queue
			// turn, for the same warehouse code.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
                   	PrometKnjizenjeRezervacija form = new PrometKnjizenjeRezervacija(application, skla, true);
                   	application.showFrame(form);
				}
			});
			return;
			
		}
		
		if (!unosIspravanDo(aControl))
			return;
		saEkrana();

		// The check is case-sensitive, so a path ending in ".XLSX" is refused.
		if (lokacija == null || (!lokacija.endsWith(".xlsx")))
		{
			SwingUtil.prikaziNeispravanUnos(this,"Molimo vas izaberite fajl za import!");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}
		
		File fileIzvod = new File(lokacija);
		// A missing or empty file leaves the table as it was, with no message.
		if (fileIzvod.exists() && fileIzvod.length() > 0)
		{
			Vector<String>   kolone = new Vector<String>();
			kolone.add("#");
			kolone.add("MJESTO_NAZ");
			kolone.add("DAT_KREIRANJA");
			kolone.add("DAT_ISPORUKE");
			kolone.add("ARTIKLI");
			kolone.add("STATUS");
			kolone.add("CIJENA");
			kolone.add("UKUPNO");
			kolone.add("MJESTO_SIF");
			kolone.add("OPIS");
			kolone.add("KOMITENT");
			kolone.add("TELEFON");
			kolone.add("ADRESA");

			// The column names are given in sheet order; all 13 are read into a new model that
			// replaces any earlier import.
			pom_kartica = new CursorTableModel(kolone);
			new XlsxRead(lokacija, pom_kartica, 0, 1, -1, 0, 13);
			
			// These two derived columns are filled per row below from the article lookup.
			pom_kartica.addColumn("ARTIKLI_VEZA");
			pom_kartica.addColumn("IZNOS");
			
			for (int i = 0; i < pom_kartica.getRowCount(); i++) 
			{
				// Every ".0" is removed before the number is rewritten in plain form, so "12.0"
				// becomes "12".
				pom_kartica.setValueAt(new BigDecimal(pom_kartica.getStringAtCol(i, "#").replaceAll("\\.0","")).toPlainString(),          i, "#");
				// "—" marks a missing date. It becomes 01/01/0001, which posting and the IZNOS sum
				// treat as no date. The " 00:00" time is removed and the value is read month
				// first.
				pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "DAT_KREIRANJA").replaceAll("—","01/01/0001"),                      i, "DAT_KREIRANJA");
				pom_kartica.setValueAt(Util.dateToSQLDate(Util.strToDateMdy(pom_kartica.getStringAtCol(i, "DAT_KREIRANJA").replaceAll(" 00:00",""))),i, "DAT_KREIRANJA");
				pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "DAT_ISPORUKE").replaceAll("—","01/01/0001"),                       i, "DAT_ISPORUKE");
				pom_kartica.setValueAt(Util.dateToSQLDate(Util.strToDateMdy(pom_kartica.getStringAtCol(i, "DAT_ISPORUKE").replaceAll(" 00:00",""))),i, "DAT_ISPORUKE");

				
				
				// Decimal commas become points and quotes are removed, so "1,50" becomes 1.5 after
				// rounding.
				pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "CIJENA").replaceAll(",", ".").replaceAll("\"", ""),                    i, "CIJENA");
				
				pom_kartica.setValueAt(
					NumberUtil.round(pom_kartica.getDoubleAtCol(i, "CIJENA"), 2), 
					i,
					"CIJENA");
				
				pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "UKUPNO").replaceAll(",", ".").replaceAll("\"", ""), i, "UKUPNO");
				
				pom_kartica.setValueAt(
					NumberUtil.round(pom_kartica.getDoubleAtCol(i, "UKUPNO"), 2), 
					i,
					"UKUPNO");
				
				// toPlainString keeps a phone number read in exponent form as plain digits:
				// "6.1234567E7" becomes "61234567".
				// A phone that is not a plain number is kept as it was read.
				try {
					pom_kartica.setValueAt(new BigDecimal(pom_kartica.getStringAtCol(i, "TELEFON")).toPlainString(),                         i, "TELEFON");
				} catch (NumberFormatException e) {
					// ostavljamo telefon kako je upisan
				}
				// A missing place "—" becomes 0, and "71000.0" becomes 71000. Text that is still
				// not an integer throws NumberFormatException and ends the import.
				pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "MJESTO_SIF").replaceAll("—","0").replaceAll("\\.0",""),                i, "MJESTO_SIF");
				pom_kartica.setValueAt(Integer.valueOf(pom_kartica.getStringAtCol(i, "MJESTO_SIF")),                                         i, "MJESTO_SIF");

				
				String artikli_veza="";
				double iznos=0;
				ArrayList<Object> params = new ArrayList<Object>();
				params.add(sklaid);
				params.add(pom_kartica.getStringAtCol(i, "ARTIKLI"));
				// This uses the same article match as posting, but without the tax join, to show
				// what each row would post.
				CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT N.NAZIV, C.PRODCENA FROM nomen_veza NV INNER JOIN nomen N ON NV.NOMENID=N.ID INNER JOIN cenovnik C ON C.SKLAID=? AND C.NOMENID=N.ID WHERE NV.OPIS=?", params);
				for (int j = 0; j < ctm.getRowCount(); j++) {
					// The names are joined with commas and no trailing comma, so A and B give
					// "A,B".
					artikli_veza+=ctm.getStringAtCol(j, "NAZIV")+(j < ctm.getRowCount()-1 ? "," : "");
					
					// Prices are summed only for rows with a positive place code, a real delivery
					// date and an OPIS starting with 1, 2 or 3. Other rows show the article names
					// with an IZNOS of 0.
					if (pom_kartica.getIntAtCol(i, "MJESTO_SIF") > 0 && pom_kartica.getDateAtCol(i, "DAT_ISPORUKE").after(Util.strToDate("01.01.0001")) && (pom_kartica.getStringAtCol(i, "OPIS").startsWith("1") || pom_kartica.getStringAtCol(i, "OPIS").startsWith("2") || pom_kartica.getStringAtCol(i, "OPIS").startsWith("3"))) {
						iznos+=ctm.getDoubleAtCol(j, "PRODCENA");
					}
				}				
				pom_kartica.setValueAt(artikli_veza,                                                                                          i, "ARTIKLI_VEZA");
				pom_kartica.setValueAt(NumberUtil.round(iznos, 2),                                                                            i, "IZNOS");
			}
			configureTable();
		}
	}

	@Override
	protected void configureTable() {
		// A model with no columns, as before any file is loaded, is not installed and only the
		// base setup runs.
		if (pom_kartica.getColumnCount() != 0) {
			getTable().setModel(pom_kartica);
			getTable(7,14,2.0).setModel(pom_kartica);
			// The arguments 7, 14 and 2.0 are passed both to getTable and to the Double renderer.
			ColRowRender render = (ColRowRender)tblSpisak.getDefaultRenderer(Double.class);
			render.postaviKoloneZaUporedivanjeZbogCrvenogReda(7,14,2.0);

			// Each imported column and both derived columns are sized by name.
			SwingUtil.setColumn(tblSpisak, "#"             ,  5,  10,   75);
			SwingUtil.setColumn(tblSpisak, "MJESTO_NAZ"    , 25,  45,  125);
			SwingUtil.setColumn(tblSpisak, "DAT_KREIRANJA" , 25,  45,   75);
			SwingUtil.setColumn(tblSpisak, "DAT_ISPORUKE"  , 25,  75,   95);
			SwingUtil.setColumn(tblSpisak, "ARTIKLI"       , 45, 105,  425);
			SwingUtil.setColumn(tblSpisak, "STATUS"        , 25,  45,  235);
			SwingUtil.setColumn(tblSpisak, "CIJENA"        , 35,  75,  105);
			SwingUtil.setColumn(tblSpisak, "UKUPNO"        , 35,  75,  105);
			SwingUtil.setColumn(tblSpisak, "MJESTO_SIF"    , 25,  65,   75);
			SwingUtil.setColumn(tblSpisak, "OPIS"          , 25,  45,  335);
			SwingUtil.setColumn(tblSpisak, "KOMITENT"      , 45,  95,  195);
			SwingUtil.setColumn(tblSpisak, "TELEFON"       , 25,  45,  105);
			SwingUtil.setColumn(tblSpisak, "ADRESA"        , 45, 105,  185);
			SwingUtil.setColumn(tblSpisak, "ARTIKLI_VEZA"  , 40, 105,  485);
			SwingUtil.setColumn(tblSpisak, "IZNOS"         , 35,  75,  105);
		}

		super.configureTable();
	}
	
	@Override
	public void onItemSelect(int row, int column, boolean editMode) {
		// In edit mode the row's ARTIKLI text is copied to the system clipboard, so it can be
		// pasted wherever nomen_veza.OPIS values are maintained.
		if (editMode) {
           	Toolkit toolkit       = Toolkit.getDefaultToolkit();
            Clipboard clipboard   = toolkit.getSystemClipboard();
            StringSelection strSel= new StringSelection(pom_kartica.getStringAtCol(row, "ARTIKLI"));
         	clipboard.setContents(strSel, null);
		}
	}

	/**
	 * Writes one kontrola_prenos row for this run: user, computer, time, warehouse, file, date
	 * range and status D or N. The count is written as text, for example "3 od 5".
	 */
	private void upisKontrola(boolean aStatus) {
		dodajUpis("OZNAKA"   , "IMPORT");
		dodajUpis("APLIKACIJA","ROBNO");
		dodajUpis("KORISNIK" , Procedure.kor_javna);
		dodajUpis("RACUNAR"  , Procedure.computername);
		dodajUpis("VREME"    , new Date());
		dodajUpis("SKLAID"   , sklaid);
		dodajUpis("LOKACIJA" , lokacija);
		dodajUpis("VRPROM"   , "RZ");
		dodajUpis("DATUMOD"  , datumOd);
		dodajUpis("DATUMDO"  , datumDo);
		dodajUpis("USPELO"   , aStatus ? "D" : "N");
		dodajUpis("BROJDOK"  , ""+brojProknjizenihDokumenata+" od "+brojDokumenata);
		insertTab("kontrola_prenos", false);
	}
	
	@Override
	public void onClose() {
		// Deletes kontrola rows for this warehouse and RZ where SIFKOR equals the computer name
		// and BRPREDRAC is not 0.
		dodajUslov("SKLAID",sklaid);
		dodajUslov("VRPROM","RZ");
		dodajUslov("SIFKOR",Procedure.computername);
		dodajUslov("BRPREDRAC <> ",0);
		deleteTab("kontrola");
	}
}
