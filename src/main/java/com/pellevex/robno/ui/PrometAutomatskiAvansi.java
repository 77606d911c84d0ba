/*
 * A Swing window that lists partners whose summed ledger entries on a fixed account code leave a
 * negative balance (tagged AV) or a positive one (tagged SA), and then posts the ticked rows as
 * stock documents. The fields read by saEkrana and the partner ID set by unosIspravanDo feed a SQL
 * query whose result is kept in pom_kartica. The same model is then used by the "Knjiženje"
 * action, so a listing button has to be pressed before posting. Posting asks for a warehouse and a
 * service, then writes one promet header and one promets line per ticked row, with tax split out
 * of the gross balance.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.DialogSkladisteAvansa;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrometAutomatskiAvansi extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Holds the last listing. Each listing button replaces it, posting first drops the unticked
	 * rows, and a completed posting empties it.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	private JTextField txtKomitent;
	private JTextField txtKomitentNatpis;
	private JTextField txtKonto;
	private JTextField txtKontoNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * Partner code from the field. It is 0 when the field is empty or not a number, because
	 * strToIntDef falls back to 0.
	 */
	private int sifrak = 0;
	/**
	 * Partner ID resolved in unosIspravanDo. A value of 0 leaves the partner condition out of the
	 * query and out of its parameters.
	 */
	private int komtid = 0;
	/**
	 * Null when the account field is empty, which makes vratiIdSvihKonta return null.
	 */
	private String konto = "";
	private Date datumOd = null;
	private Date datumDo = null;	
	/**
	 * Company year captured once in the constructor. It feeds the year filter, the document
	 * numbering and the GODINA key.
	 */
	private int godina = 0;
	
	public PrometAutomatskiAvansi(Application aApp) {
		super(aApp);
		setTitle("Automatski avansi");
		godina = Procedure.godina_preduzeca;
		pack();
	}

	/**
	 * Each input gets a document that limits what can be typed and a ProveraUnosaListener that
	 * routes focus loss to unosIspravanDo. The account and partner fields also get a name lookup
	 * into their read-only caption field and a browse key.
	 */
	protected void initComponents() {
		txtKomitent = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtKomitent.addFocusListener(new ProveraUnosaListener(this));
		txtKomitent.setDocument(new NumberDocument(7));
		txtKomitentNatpis = SwingUtil.createReadOnlyTextField(300);
		txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));

		txtKonto = SwingUtil.createSelectAllTextField(100, true);
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKonto.setDocument(new StringDocument(30));
		txtKontoNatpis = SwingUtil.createReadOnlyTextField(255);
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application, true));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());		
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
	}

	@Override
	public void saEkrana() {
		sifrak = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
		konto = TextUtil.nullIfEmpty(txtKonto.getText());		
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());		
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks are staged by the control that lost focus: each field returns right after the
		// checks for the fields above it. Any other control, such as a pressed button, runs every
		// check.
		if(aControl == txtKonto){
			return true;
		}
		
		saEkrana();
		// An account whose name lookup came back blank is rejected, unless the text contains a
		// comma. A comma-separated list is let through and split later by vratiIdSvihKonta.
		if (konto != null && txtKontoNatpis.getText().length() == 0) {
			if(!txtKonto.getText().contains(",")){
				SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu sifru konta.");
				SwingUtil.setFocusTo(txtKonto, true);
				return false;
			}
		}
		
		if(aControl == txtKomitent){
			return true;
		}
		
		// The else branch also runs when sifrak is 0. It looks up komt by code, so komtid becomes
		// 0 whenever no row matches, and the listing then covers all partners.
		if (sifrak != 0 && txtKomitentNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtKomitent, true);
			return false;
		}else{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifrak);
			CursorTableModel rs = readTab("komt");
			komtid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
		}

		// Leaving the date-from field overwrites both dates: from becomes "01.01." followed by the
		// company year, and to becomes today's formatted date.
		if(aControl == txtDatumOd){
			txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
			txtDatumOd.selectAll();
			txtDatumDo.setText(Util.formatDate(new Date())+"");
			txtDatumDo.selectAll();
			return true;
		}else{
			if (datumOd == null) {
				SwingUtil.prikaziNeispravanUnos(this,"Unesite datum od.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return false;
			}
		}
		
		if(aControl == txtDatumDo){
			return true;
		}else{
			if (datumDo == null) {
				SwingUtil.prikaziNeispravanUnos(this,"Unesite datum do.");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return false;
			}else if(datumOd.after(datumDo)){
				SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return false;	
			}
		}	
		
		return true;
	}

	@Override
	protected void configureTable() {
		// Skipped while the model has no columns, e.g. before the first listing. KOMTID gets width
		// 0 so it is hidden but stays in the model for posting.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			SwingUtil.setColumn(tblSpisak, "O", 20, 30, 50);
			SwingUtil.setColumn(tblSpisak, "KONTO", 100, 100, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 100, 100);
			SwingUtil.setColumn(tblSpisak, "KOMTID", 0, 0, 0);
			super.configureTable();
		}
	}
	
	/**
	 * Splits the text on commas, trims each code, looks up its kont ID and joins the IDs with ",
	 * ". A code with no match contributes 0. For example, two codes where only the first exists
	 * give "id1, 0".
	 */
	private String vratiIdSvihKonta(String konta){
		int idkonta = 0;
		if(konta == null){
			return null;
		}
		String[] sifreKonta = konta.split(",");
		String idSvihKonta = "";
		for(int i = 0; i < sifreKonta.length; i++){
			if(Opcije.kontpred){
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("KONTO", sifreKonta[i].trim());
			CursorTableModel rs = findCol("kont","ID");
			idkonta = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
			idSvihKonta += idkonta;
			if(i != sifreKonta.length-1){
				idSvihKonta += ", ";
			}
		}
		return idSvihKonta;
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Passing the pressed control runs every check. It also refreshes the fields and komtid
		// that the query parameters rely on.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		if(aReport.equalsIgnoreCase("AvansneFakture")){
			// The listing always uses this fixed account code and replaces whatever was typed.
			// saEkrana rereads it, and odreagujZa refreshes the caption.
			txtKonto.setText("2110");
			saEkrana();
			NazivPoKljucuListener.odreagujZa(txtKonto);
			String idSvihKonta = vratiIdSvihKonta(konto);
			// The order must match the ? placeholders: company, optional year, optional partner,
			// date from, date to. With viseGodina on and no partner, that is four values.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)params.add(godina);
			if (komtid != 0) params.add(komtid);
			params.add(datumOd);
			params.add(datumDo);
				// @b numbers the rows as RBR, and O starts at 0 as the tick column. The inner
				// query groups nal rows by account and partner. The outer WHERE keeps only
				// credit-heavy balances (SALDO<0). The LIMIT is the largest unsigned 64-bit value,
				// so no rows are cut, and it keeps MySQL from dropping the inner ORDER BY.
				String sql = 	"SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as  RBR, (0) AS O, T.KONTO, T.NAZIV, T.KOMITENT, T.KOMTITENT_NAZIV, T.MJESTO, T.DUGUJE, T.POTRAZ, T.SALDO, 'AV' AS VRSTA, T.KOMTID" +
								" FROM (SELECT @b:=0)b,(SELECT (KONT.KONTO)KONTO, KONT.NAZ AS NAZIV, K.SIFRA AS KOMITENT, K.NAZIV AS KOMTITENT_NAZIV, COALESCE(M.NAZIV,'') MJESTO, SUM(NAL.DUGUJE)DUGUJE, SUM(NAL.POTRAZ)POTRAZ, SUM(NAL.DUGUJE-NAL.POTRAZ) AS SALDO,NAL.KOMTID FROM nal AS NAL " +
								" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"+
								" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
								" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+
								" LEFT OUTER JOIN putnik AS PU ON  K.PUTNIK=PU.SIFRA"+
								" WHERE NAL.SIFRA=? "+
								(Opcije.viseGodina?" AND NAL.GODINA=? ":"")+
								(komtid != 0?" AND NAL.KOMTID=? ":"")+
								(idSvihKonta.length() != 0?"AND NAL.KONTID IN ("+idSvihKonta+") ":" AND NAL.KOMTID <>0 ")+
								" AND (NAL.DATD between ? and ? )"+
								" GROUP BY KONT.KONTO, K.SIFRA , K.NAZIV "+
								" ORDER BY KONT.KONTO, K.SIFRA , K.NAZIV "+
								" LIMIT 18446744073709551615)T WHERE T.SALDO<0 ORDER BY RBR";
			// The loop turns the integer O values into Booleans. Posting reads them with
			// getBooleanAtCol.
			pom_kartica = DataCollector.vratiKursorZa(sql, params, new Integer[] { 1 });		
			for(int i = 0; i < pom_kartica.getRowCount(); i++){
				pom_kartica.setValueAt(pom_kartica.getIntAtCol(i, "O") != 0, i, "O");
			}
			configureTable();
		}
		
		if(aReport.equalsIgnoreCase("StornoAvansneFakture")){
			txtKonto.setText("2890");
			saEkrana();
			NazivPoKljucuListener.odreagujZa(txtKonto);
			String idSvihKonta = vratiIdSvihKonta(konto);
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)params.add(godina);
			if (komtid != 0) params.add(komtid);
			params.add(datumOd);
			params.add(datumDo);
				// Same query as the AV listing, except that it keeps debit-heavy balances
				// (SALDO>0) and tags the rows SA.
				String sql = 	"SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as  RBR, (0) AS O, T.KONTO, T.NAZIV, T.KOMITENT, T.KOMTITENT_NAZIV, T.MJESTO, T.DUGUJE, T.POTRAZ, T.SALDO, 'SA' AS VRSTA, T.KOMTID" +
								" FROM (SELECT @b:=0)b,(SELECT (KONT.KONTO)KONTO, KONT.NAZ AS NAZIV, K.SIFRA AS KOMITENT, K.NAZIV AS KOMTITENT_NAZIV, COALESCE(M.NAZIV,'') MJESTO, SUM(NAL.DUGUJE)DUGUJE, SUM(NAL.POTRAZ)POTRAZ, SUM(NAL.DUGUJE-NAL.POTRAZ) AS SALDO,NAL.KOMTID FROM nal AS NAL " +
								" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"+
								" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
								" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+
								" LEFT OUTER JOIN putnik AS PU ON  K.PUTNIK=PU.SIFRA"+
								" WHERE NAL.SIFRA=? "+
								(Opcije.viseGodina?" AND NAL.GODINA=? ":"")+
								(komtid != 0?" AND NAL.KOMTID=? ":"")+
								(idSvihKonta.length() != 0?"AND NAL.KONTID IN ("+idSvihKonta+") ":" AND NAL.KOMTID <>0 ")+
								" AND (NAL.DATD between ? and ? )"+
								" GROUP BY KONT.KONTO, K.SIFRA , K.NAZIV "+
								" ORDER BY KONT.KONTO, K.SIFRA , K.NAZIV "+
								" LIMIT 18446744073709551615)T WHERE T.SALDO>0 ORDER BY RBR";
			pom_kartica = DataCollector.vratiKursorZa(sql, params, new Integer[] { 1 });		
			for(int i = 0; i < pom_kartica.getRowCount(); i++){
				pom_kartica.setValueAt(pom_kartica.getIntAtCol(i, "O") != 0, i, "O");
			}
			configureTable();
		}
		
		// Rows are removed from the end backwards, so removing one does not shift the indices
		// still to be visited.
		if(aName.equalsIgnoreCase("Knjiženje")){
			if(!pom_kartica.isEmpty()){
				for(int i = pom_kartica.getRowCount() -1; i >= 0; i--){
					if(!pom_kartica.getBooleanAtCol(i, "O")){
						pom_kartica.removeRow(i);
					}
				}
				if(pom_kartica.isEmpty()){
					SwingUtil.prikaziObavjestenje(this,"Nemate dokumenata za knjiženje!");
					SwingUtil.setFocusTo(txtKonto, true);
					return;
				}
				int sifraSkladista = 0;
				int idSkladista = 0;
				int sifraUsluge = 0;
				int idUsluge = 0;
				int porezid = 0;
				double procenatPoreza = 0;
				int brojDokumenta = 0;
				int komitentId = 0;
				double nabavniIznos = 0;
				double prodajniIznos = 0;
				double izlazniPdv = 0;
				boolean result;
				// The dialog gets the VRSTA of the first remaining row. Every row comes from one
				// listing, so all of them carry the same tag.
				DialogSkladisteAvansa usd = new DialogSkladisteAvansa(application.getMainFrame(),pom_kartica.getStringAtCol("VRSTA"));
				if(usd.execute()){
					sifraSkladista = usd.izabranoSkladiste();
					// The warehouse ID, then the service ID and its tax ID, then the tax percent
					// are resolved in turn. Each one falls back to 0 when its lookup finds
					// nothing.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", sifraSkladista);
					CursorTableModel rs = readTab("skla");
					idSkladista = !rs.isEmpty()? rs.getIntAtCol("ID"):0;
					
					sifraUsluge = usd.izabranaUsluga();
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", sifraUsluge);
					rs = readTab("nomen");
					idUsluge = !rs.isEmpty()? rs.getIntAtCol("ID"):0;
					porezid = !rs.isEmpty()? rs.getIntAtCol("POREZID"):0;
					
					dodajUslov("ID", porezid);
					rs = readTab("porez");
					procenatPoreza = !rs.isEmpty()?rs.getDoubleAtCol("PROCENAT"):0;
					SystemOut.println("sifraSkladista "+sifraSkladista);
					SystemOut.println("idSkladista "+idSkladista);
					SystemOut.println("sifraUsluge "+sifraUsluge);
					SystemOut.println("idUsluge "+idUsluge);
					
					for(int i = 0; i < pom_kartica.getRowCount(); i++){
						// Each ticked row becomes its own document, numbered with the first free
						// number for the year, warehouse and tag.
						brojDokumenta = Procedure.prviSlobodanBroj(godina, idSkladista, pom_kartica.getStringAtCol(i, "VRSTA"), 0);
						komitentId = pom_kartica.getIntAtCol(i, "KOMTID");
						// AV balances are negative, so they are negated: a SALDO of -117.00 gives
						// 117.00 for both amounts. SA balances are already positive.
						if(pom_kartica.getStringAtCol(i, "VRSTA").equalsIgnoreCase("AV")){
							nabavniIznos = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "SALDO")*(-1), 2);
							prodajniIznos = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "SALDO")*(-1), 2);
						}else{
							nabavniIznos = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "SALDO"), 2);
							prodajniIznos = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "SALDO"), 2);
						}
						// izdvajanje poreza iz iznosa koji ga vec sadrzi
						nabavniIznos = NumberUtil.round(nabavniIznos - ((nabavniIznos*procenatPoreza)/(100+procenatPoreza)), 2);
						// With procenatPoreza 17 and a gross amount of 117.00, nabavniIznos
						// becomes 100.00 and izlazniPdv 17.00, while prodajniIznos keeps the gross
						// 117.00 for the retail columns.
						izlazniPdv = NumberUtil.round((prodajniIznos*procenatPoreza/(100+procenatPoreza)), 2);
						SystemOut.println("brojDokumenta "+brojDokumenta);
						SystemOut.println("komitentId "+komitentId);
						SystemOut.println("nabavniIznos "+nabavniIznos);
						SystemOut.println("izlazniPdv "+izlazniPdv);
						SystemOut.println("prodjaniIznos "+prodajniIznos);
						// These keys identify the new header. A failed insert returns at once;
						// rows posted before it stay written, and the list is not cleared.
						dodajUslov("SKLAID", idSkladista);
						if(Opcije.viseGodina)dodajUslov("GODINA", godina);
						dodajUslov("VRPROM", pom_kartica.getStringAtCol(i, "VRSTA"));
						dodajUslov("DOK", brojDokumenta);
						dodajUslov("PRSID", 0);
						
						dodajUpis("DPO", datumDo==null?Util.strToDate("01.01.0001"):datumDo);
						dodajUpis("KOMTID", komitentId);
						
						result = insertTab("promet");
						if(!result){
							return;
						}
						
						// The same keys are set again to find the ID of the header just inserted.
						// The line item is attached to that ID.
						dodajUslov("SKLAID", idSkladista);
						if(Opcije.viseGodina)dodajUslov("GODINA", godina);
						dodajUslov("VRPROM", pom_kartica.getStringAtCol(i, "VRSTA"));
						dodajUslov("DOK", brojDokumenta);
						dodajUslov("PRSID", 0);
						
						CursorTableModel rs1 = findCol("promet","ID");
						result = !rs1.isEmpty();
						if(!result){
							return;
						}
						int prsprometid = result?rs1.getIntAtCol("ID"):0;
						if(prsprometid != 0){
							dodajUslov("PROMETID", prsprometid);
							// Each document gets a single line with quantity 1, so every price
							// column equals its amount.
							dodajUslov("RBR", i+1);
							
							dodajUpis("KOL", 1);
							dodajUpis("NOMENID", idUsluge);
							dodajUpis("FAKTCEN", nabavniIznos);
							dodajUpis("IZNFAKT", nabavniIznos);
							dodajUpis("NABCEN", nabavniIznos);
							dodajUpis("IZND", nabavniIznos);
							dodajUpis("MALCEN", prodajniIznos);
							dodajUpis("IZNMALD", prodajniIznos);
							dodajUpis("POREZID", porezid);
							dodajUpis("PDV", procenatPoreza);
							dodajUpis("IZPDV", izlazniPdv);
							dodajUpis("SIFKOR", Procedure.sifra_korisnika);
							
							result = insertTab("promets");
						}
					}
					
					// The list is emptied only after every row has been processed, so the same
					// balances cannot be posted twice from this list.
					for(int i = pom_kartica.getRowCount() -1; i >= 0; i--){
						pom_kartica.removeRow(i);
					}
					SwingUtil.prikaziObavjestenje(this,"Automatski dokumenti su završeni!!!");
					SwingUtil.setFocusTo(txtKonto, true);
					return;
				}
			}
		}
	}

	/**
	 * The input area is a one-column grid with three rows: account with caption, partner with
	 * caption, and the date range.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:", 150));
		row.add(txtKonto);
		row.add(txtKontoNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kmitent:", 150));
		row.add(txtKomitent);
		row.add(txtKomitentNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 150));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);	
		content.add(row);
		
		aContainer.add(content);
	}

	/**
	 * This button reaches printPressed with the name "Knjiženje" and an empty report, so neither
	 * listing branch runs.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel buttons = createFlowPane();
		buttons.add(createButton(new IzvStampaPodatakaAction(this,"Knjiženje","")));
		aContainer.add(buttons);
	}

	/**
	 * The west area holds only an empty 200-pixel label, which keeps space on that side.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 200));
		content.add(row);

		aContainer.add(content);
	}

	/**
	 * The report names passed here must match the names checked in printPressed: "AvansneFakture"
	 * and "StornoAvansneFakture".
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);				
		content.add(createButton(new DoActionMreza(this,"Avansne fakture","AvansneFakture")));
		content.add(createButton(new DoActionMreza(this,"Storno avansne fakture","StornoAvansneFakture")));
		aContainer.add(content);
	}
}
