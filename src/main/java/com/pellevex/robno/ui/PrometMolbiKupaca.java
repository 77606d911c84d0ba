/*
 * Maintains customer requests in molbe_kupaca, each identified by a customer code and a request
 * number and carrying a template code, a warehouse, an amount and a date. Typed codes are resolved
 * to row IDs through the kupac and skla tables before reading, writing or deleting, and citanje
 * turns the stored IDs back into codes. unosIspravanDo checks fields in entry order; once a
 * customer is known it refreshes that customer's request list and proposes a free number. Printing
 * fills the template text with company, customer and warehouse data, saves it against the request
 * and opens it in a RealizovaniObrazac frame.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrometMolbiKupaca extends RegistarFrame {
	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Lists the requests of the customer whose row ID is bound to the single parameter. The left
	 * outer joins keep a request in the list even when its customer or template row is missing;
	 * those columns are then null.
	 */
	public static final String SQL_LIST="SELECT K.SIFRA AS Kupac, K.NAZIV AS Ime, M.SIFRA AS Molba, O.NAZIV AS Naziv, M.IZNOS AS Iznos, M.DATUM AS Datum  FROM molbe_kupaca AS M LEFT OUTER JOIN kupac AS K ON M.KUPACID=K.ID LEFT OUTER JOIN obrazac AS O ON O.SIFRA=M.MOLBA WHERE KUPACID=? ";

	/**
	 * kupac, skladiste and obrazac hold the codes typed on screen, while kupacID and skladisteID
	 * hold the row IDs those codes resolve to; 0 stands for an empty or unresolved value.
	 */
	private int kupac = 0;
	private int kupacID = 0;
	private int brojMolbe = 0;
	private int obrazac = 0;
	private int skladiste = 0;
	private int skladisteID = 0;
	private double iznos = 0D;
	private Date datumupisa = null;
	
	private JTextField txtKupac;
	private JTextField txtKupacNatpis;
	private JTextField txtBrojMolbe;
	private JTextField txtObrazac;
	private JTextField txtObrazacNatpis;
	private JTextField txtSkladiste;
	private JTextField txtSkladisteNatpis;
	private JTextField txtIznos;
	private JTextField txtDatumUpisa;
	
	private DBTableModel mdlSpisak;
	
	/**
	 * The model starts without a query, so the table has no columns until onShow binds a customer
	 * ID.
	 */
	public PrometMolbiKupaca(Application aApp){
		super(aApp);
		setTitle("Evidencija molbi");
		mdlSpisak=new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtKupac,true);
	}
	protected void initComponents() {
		txtKupac=SwingUtil.createSelectAllTextField(60,true,JTextField.RIGHT);
		txtKupac.addFocusListener(new ProveraUnosaListener(this));
		txtKupac.setDocument(new NumberDocument(11));
		txtKupacNatpis=SwingUtil.createReadOnlyTextField(199);
		txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac,txtKupacNatpis,"kupac","SIFRA","NAZIV"));
		txtKupac.addKeyListener(KeyListeners.browseKupac(txtKupac, application));
		
		txtBrojMolbe=SwingUtil.createSelectAllTextField(60,true,JTextField.RIGHT);
		txtBrojMolbe.addFocusListener(new ProveraUnosaListener(this));
		txtBrojMolbe.setDocument(new NumberDocument(6));
		
		txtObrazac=SwingUtil.createSelectAllTextField(60,true,JTextField.RIGHT);
		txtObrazac.addFocusListener(new ProveraUnosaListener(this));
		txtObrazac.setDocument(new NumberDocument(11));
		txtObrazacNatpis=SwingUtil.createReadOnlyTextField(199);
		txtObrazac.addFocusListener(new NazivPoKljucuListener(txtObrazac,txtObrazacNatpis,"obrazac","SIFRA","NAZIV"));
		txtObrazac.addKeyListener(KeyListeners.browseUgovor(txtObrazac, application));
		
		// The template field is checked last in unosIspravanDo, so focus leaves it for the first
		// button rather than for another field.
		txtObrazac.setNextFocusableComponent(pnlButtons.getComponent(0));
		
		txtSkladiste = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
		txtSkladiste.setDocument(new NumberDocument(11));
		txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(199);
		txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteNatpis, "skla", "SIFRA", "NAZIV"));
		txtSkladiste.addKeyListener(KeyListeners.browseSkla(txtSkladiste, application));
		
		// onItemSelect triggers this same listener's handling through
		// SviPodaciZaSifruListener.odreagujZa, so browse mode and leaving the warehouse field go
		// through one path.
		txtSkladiste.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtIznos=SwingUtil.createSelectAllTextField(60,true,JTextField.RIGHT);
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		txtIznos.setDocument(new NumberDocument(10, 3));
		txtDatumUpisa=SwingUtil.createSelectAllTextField(75,true);
		txtDatumUpisa.setDocument(new DateDocument());
		txtDatumUpisa.addFocusListener(new ProveraUnosaListener(this));
	}
	protected void layoutComponents(Container aContainer) {
		JPanel poljaContent=createGridPane(3,2);
		
		JPanel row=createFlowPane();
		row.add(SwingUtil.createJLabel("Kupac:",100));
		row.add(txtKupac);
		row.add(txtKupacNatpis);
		row.add(SwingUtil.createJLabel("Broj molbe:",100));
		row.add(txtBrojMolbe);
		poljaContent.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:",100));
		row.add(txtSkladiste);
		row.add(txtSkladisteNatpis);
		row.add(SwingUtil.createJLabel("Iznos:",100));
		row.add(txtIznos);
		poljaContent.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:",100));
		row.add(txtDatumUpisa);
		row.add(SwingUtil.createJLabel("Obrazac:",85));
		row.add(txtObrazac);
		row.add(txtObrazacNatpis);
		poljaContent.add(row);
		
		aContainer.add(poljaContent,BorderLayout.NORTH);
		
	}
	@Override
	public void onShow(){
		ArrayList<Object> params=new ArrayList<Object>();
		params.add(Integer.valueOf(kupacID));
		mdlSpisak.setQuery(SQL_LIST,params);
		configureTable();
	}
	@Override
	protected void configureTable(){
		// Before a query has run the model has no columns, so there is nothing to size.
		if(mdlSpisak.getColumnCount()==0){
			return;
		}
		SwingUtil.setColumn(tblSpisak,"Kupac",40,60,150);
		SwingUtil.setColumn(tblSpisak,"Ime",100,150,250);
		SwingUtil.setColumn(tblSpisak,"Molba",40,60,150);
		SwingUtil.setColumn(tblSpisak,"Naziv",80,120,150);
		SwingUtil.setColumn(tblSpisak,"Iznos",40,60,120);
		SwingUtil.setColumn(tblSpisak,"Datum",70,100,180);
	}
	
	/**
	 * Empty or non-numeric text turns into 0 for the numeric fields, which the validation treats
	 * as not entered; a date that does not parse is treated as missing when it comes back null.
	 */
	public void saEkrana(){
		kupac=NumberUtil.strToIntDef(txtKupac.getText().trim(),0);
		brojMolbe=NumberUtil.strToIntDef(txtBrojMolbe.getText().trim(), 0);
		obrazac=NumberUtil.strToIntDef(txtObrazac.getText().trim(),0);
		skladiste=NumberUtil.strToIntDef(txtSkladiste.getText().trim(),0);
		iznos=NumberUtil.strToDoubleDef(txtIznos.getText().trim(),0D);
		datumupisa=Util.strToDate(txtDatumUpisa.getText().trim());
	}
	/**
	 * When no record was found, the customer code and request number keep what the user typed, the
	 * other fields are cleared and the date defaults to today, ready for a new request.
	 */
	public void naEkran(){
		if(slogPronadjen){
			txtKupac.setText(String.valueOf(kupac));
			txtBrojMolbe.setText(String.valueOf(brojMolbe));
		}
		txtObrazac.setText(slogPronadjen?String.valueOf(obrazac):"");
		txtSkladiste.setText(slogPronadjen?String.valueOf(skladiste) : "");
		txtIznos.setText(slogPronadjen? String.valueOf(iznos):"");
		txtDatumUpisa.setText(slogPronadjen?Util.formatDate(datumupisa):Util.formatDate(new Date()));
		// The name labels next to the template and warehouse codes are refreshed here because
		// setText alone does not update them.
		NazivPoKljucuListener.odreagujZa(txtObrazac);
		NazivPoKljucuListener.odreagujZa(txtSkladiste);
	}
	
	/**
	 * Checks every field that comes before aControl in entry order (customer, request number,
	 * warehouse, amount, date, template) and returns true on reaching aControl, so that field
	 * itself is not checked. For example, with aControl txtIznos it requires a customer code and a
	 * request number and a resolvable warehouse, then returns true without looking at the amount.
	 */
	public boolean unosIspravanDo(Component aControl){
		if(aControl==txtKupac){
			return true;
		}
		saEkrana();
		if(kupac==0){
			SwingUtil.prikaziNeispravanUnos(this,"Šifru KUPCA je neophodno unijeti.");
			SwingUtil.setFocusTo(txtKupac,true);
			return false;
		}
		
		// kupacID must be resolved before onShow, which binds it as the list parameter; the
		// suggested free number is searched only among this customer's requests.
		if (aControl == txtBrojMolbe) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", kupac);
			CursorTableModel rs = readTab("kupac");
			kupacID = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

			onShow();
			ArrayList<Object> params=new ArrayList<Object>();
			params.add(Integer.valueOf(kupacID));
			PrviSlobodanBrojListener.pronadji(txtBrojMolbe, "molbe_kupaca", "SIFRA", " where  KUPACID=?  ", params);
			return true;
		}
		
		if(brojMolbe==0){
			SwingUtil.prikaziNeispravanUnos(this,"Broj molbe je neophodno unijeti.");
			SwingUtil.setFocusTo(txtBrojMolbe,true);
			return false;
		}
		if (aControl == txtSkladiste) {
			return true;
		}
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", skladiste);
		CursorTableModel rs = readTab("skla");
		// A warehouse code that matches no row leaves skladisteID at 0, which upis then stores as
		// SKLAID.
		slogPronadjen = !rs.isEmpty();
		skladisteID = slogPronadjen ? rs.getIntAtCol("ID") : 0;
		// The warehouse is optional: a code of 0 passes, but a nonzero code is rejected when its
		// name label stayed empty, meaning no warehouse has that code.
		if ((skladiste!=0)&&txtSkladisteNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;
		}
		
		if (aControl == txtIznos) {
			return true;
		}
		if(iznos==0){
			SwingUtil.prikaziNeispravanUnos(this, "Iznos je neophodno unijeti.");
			SwingUtil.setFocusTo(txtIznos,true);
			return false;
		}
		
		if(aControl==txtDatumUpisa){
			return true;
		}
		if(datumupisa==null){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite datum upisa.");
			SwingUtil.setFocusTo(txtDatumUpisa,true);
			return false;
		}
		
		if (aControl == txtObrazac) {
			return true;
		}
		
		if(obrazac==0){
			SwingUtil.prikaziNeispravanUnos(this,"Šifru obrazca je neophodno unijeti.");
			SwingUtil.setFocusTo(txtObrazac,true);
			return false;
		}
		
		return true;
	}
	
	/**
	 * The record is re-read first so that kupacID and brojMolbe, which brisanje uses, describe an
	 * existing request; nothing happens when it is not found or the user declines.
	 */
	public void deletePressed(Component aControl){
		citanje();
		if(!slogPronadjen){
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Broj molbe \"" + brojMolbe + "\"");
		if(!potvrda)
			return;
		super.deletePressed(aControl);
	}
	
	public boolean citanje() {
		saEkrana();
		// Resolves the customer ID from the typed customer code, then looks the request up by it.
		// The stored IDs are then turned back into codes, and each becomes 0 when its row is
		// missing.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", kupac);
		CursorTableModel rs = readTab("kupac");
		kupacID = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		dodajUslov("KUPACID", kupacID);
		dodajUslov("SIFRA", brojMolbe);
		rs = readTab("molbe_kupaca");
		slogPronadjen = !rs.isEmpty();
		// Taking kupacID from the found row, rather than keeping the looked-up value, keeps the
		// later ID-to-code step consistent with what is stored.
		kupacID = slogPronadjen ? rs.getIntAtCol("KUPACID") : 0;
		obrazac = slogPronadjen ? rs.getIntAtCol("MOLBA") : 0;
		skladisteID = slogPronadjen ? rs.getIntAtCol("SKLAID") : 0;
		iznos = slogPronadjen ? rs.getDoubleAtCol("IZNOS") : 0;
		datumupisa = (slogPronadjen) ? rs.getDateAtCol("DATUM") : null;
		
		dodajUslov("ID", kupacID);
		rs = readTab("kupac");
		kupac = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
		
		dodajUslov("ID", skladisteID);
		rs = readTab("skla");
		skladiste = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
		
		return slogPronadjen;
	}
	
	/**
	 * Resolves kupacID from the customer code anew before writing. skladisteID comes from the last
	 * warehouse lookup, done in unosIspravanDo or citanje, so one of them must have run since the
	 * warehouse code was entered.
	 */
	public boolean upis(){
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", kupac);
		CursorTableModel rs = readTab("kupac");
		kupacID = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		dodajUslov("KUPACID", kupacID);
		dodajUslov("SIFRA", brojMolbe);
		dodajUpis("MOLBA", obrazac);
		dodajUpis("SKLAID",skladisteID);
		dodajUpis("IZNOS", iznos);
		dodajUpis("DATUM", datumupisa);
		return insertTab("molbe_kupaca");
	}
	
	/**
	 * Uses kupacID and brojMolbe as left by citanje, which deletePressed runs just before.
	 */
	public boolean brisanje(){
		dodajUslov("KUPACID", kupacID);
		dodajUslov("SIFRA", brojMolbe);
		return deleteTab("molbe_kupaca");
	}
	
	/**
	 * With slogPronadjen false, naEkran clears everything except the customer code and request
	 * number and resets the date to today.
	 */
	public void posleUspeleAkcije(){
		mdlSpisak.requery();
		slogPronadjen=false;
		naEkran();
		SwingUtil.setFocusTo(txtKupac,true);
	}
	
	/**
	 * Columns 0 and 2 of the list are Kupac and Molba, the two keys of a request. In edit mode
	 * focus moves to the first editable field; otherwise the record is loaded through the
	 * warehouse field's listener.
	 */
	public void onItemSelect(int aRow, int aColumn,boolean aEditMode){
		txtKupac.setText(mdlSpisak.getValueAt(aRow,0).toString());
		txtBrojMolbe.setText(mdlSpisak.getValueAt(aRow,2).toString());
		if(aEditMode){
			SwingUtil.setFocusTo(txtSkladiste,true);
		}
		else {
			SviPodaciZaSifruListener.odreagujZa(txtSkladiste);
		}
	}
	
	/**
	 * replaceAll reads $ and backslash in its replacement as group references and escapes, so
	 * values are quoted to be inserted literally; null is passed through unchanged.
	 */
	private static String doslovno(String aTekst) {
		return aTekst == null ? null : Matcher.quoteReplacement(aTekst);
	}
	
	/**
	 * Reads the customer by code, then the warehouse and template by their codes, fills the
	 * template and records the result for the request before opening it. The field values come
	 * from the last saEkrana or citanje, since this method does not read the screen itself.
	 */
	public void printPressed(Component aControl) {
		Map<String,Object> paramsMap=new HashMap<String, Object>();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", kupac);
		CursorTableModel rs = readTab("kupac");
		slogPronadjen=!rs.isEmpty();
		kupacID = (slogPronadjen)?rs.getIntAtCol("ID"):0;
		ArrayList<Object> params=new ArrayList<Object>();
		params.add(Integer.valueOf(kupacID));
		String SQL="SELECT K.NAZIV AS KUPACNAZIV, K.ADRESA, K.TELEFON, K.BRLK, K.JMB, K.BARKOD, K.LBO, K.OPIS, M.NAZIV AS MJESTO, KOM.NAZIV AS FIRMA FROM kupac AS K LEFT OUTER JOIN mesto AS M ON K.MJESTO=M.SIFRA LEFT OUTER JOIN komt AS KOM ON K.KOMTID=KOM.ID WHERE K.ID =?";
		rs = DataCollector.vratiKursorZa(SQL, params);
		String kupacNaziv=(rs.isEmpty()?"":rs.getStringAtCol("KUPACNAZIV"));
		String kupacAdresa=(rs.isEmpty()?"":rs.getStringAtCol("ADRESA"));
		String kupacTelefon=(rs.isEmpty()?"":rs.getStringAtCol("TELEFON"));
		String kupacBrLk=(rs.isEmpty()?"":rs.getStringAtCol("BRLK"));
		String kupacJmb=(rs.isEmpty()?"":rs.getStringAtCol("JMB"));
		String kupacMjesto=(rs.isEmpty()?"":rs.getStringAtCol("MJESTO"));
		String kupacFirma=(rs.isEmpty()?"":rs.getStringAtCol("FIRMA"));
		String kupacLbo=(rs.isEmpty()?"":rs.getStringAtCol("LBO"));
		String kupacOpis=(rs.isEmpty()?"":rs.getStringAtCol("OPIS"));
		
		// Each character gets its own key, numbered from 0; for example a JMB of "123" yields jmb0
		// "1", jmb1 "2" and jmb2 "3". The LBO and company account loops below follow the same
		// scheme.
		for (int i=0; i<kupacJmb.length();i++){
			paramsMap.put("jmb"+i, kupacJmb.charAt(i)+"");
		}

		for (int i=0; i<kupacLbo.length();i++){
			paramsMap.put("lbo"+i, kupacLbo.charAt(i)+"");
		}
		
		for (int i=0; i<Procedure.zirorackm_preduzeca.length();i++){
			paramsMap.put("rac"+i, Procedure.zirorackm_preduzeca.charAt(i)+"");
		}
		
		
		/** info o skladistu */
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", skladiste);
		rs = readTab("skla");
		slogPronadjen=!rs.isEmpty();
		skladisteID = (slogPronadjen)?rs.getIntAtCol("ID"):0;
		// Warehouse texts are trimmed before use; when no warehouse matches, the placeholders are
		// replaced with empty strings.
		String skladisteNaziv=(rs.isEmpty()?"":rs.getTextStringAtCol("NAZIV").trim());  // skladiste
		String skladisteMjesto=(rs.isEmpty()?"":rs.getTextStringAtCol("MJESTO").trim()); // skladiste
		String skladisteAresa=(rs.isEmpty()?"":rs.getTextStringAtCol("ADRESA").trim()); // skladiste
		
		
		
		/** dohvatanje sablona i ispunjavanje istih */
		
		dodajUslov("SIFRA", obrazac);
		rs = readTab("obrazac");
		
		// Only the OPIS text gets its placeholders filled; OPIS1 and OPIS2 are stored exactly as
		// read from the template.
		String opis = (rs.isEmpty()?"":rs.getTextStringAtCol("OPIS"));				 // opis je dokument za ispunjavanje
		String opis1 = (rs.isEmpty()?"":rs.getTextStringAtCol("OPIS1"));
		String opis2 = (rs.isEmpty()?"":rs.getTextStringAtCol("OPIS2"));
		// Each placeholder is replaced everywhere it occurs. The amount is inserted as Java prints
		// a double, for example 1500.0, and the date through Util.formatDate.
		opis=opis.replaceAll("§§Preduzece§§", doslovno(Procedure.naziv_preduzeca)).replaceAll("§§Ziro racun§§", doslovno(Procedure.zirorac_preduzeca))
				.replaceAll("§§Adresa preduzeca§§", doslovno(Procedure.adresa_preduzeca))
				.replaceAll("§§Iznos§§", iznos+"")
				.replaceAll("§§Kupac telefon§§", doslovno(kupacTelefon)) //kupac data
				.replaceAll("§§Kupac mjesto§§", doslovno(kupacMjesto))
				.replaceAll("§§Kupac ime i prezime§§", doslovno(kupacNaziv))
				.replaceAll("§§Kupac adresa§§", doslovno(kupacAdresa))
				.replaceAll("§§Kupac br. LK§§", doslovno(kupacBrLk))
				.replaceAll("§§Kupac JMB§§", doslovno(kupacJmb))
				.replaceAll("§§Kupac Firma§§", doslovno(kupacFirma))
				.replaceAll("§§Kupac LBO§§", doslovno(kupacLbo))
				.replaceAll("§§Kupac opis§§", doslovno(kupacOpis))
				.replaceAll("§§Datum molbe§§", doslovno(Util.formatDate(datumupisa)))
				.replaceAll("§§Skladiste§§", doslovno(skladisteNaziv)) // skladiste data
				.replaceAll("§§Skladiste mjesto§§", doslovno(skladisteMjesto)) // skladiste data
				.replaceAll("§§Skladiste adresa§§", doslovno(skladisteAresa)) // skladiste data
				;
		/** azuriranje molbe */
		
		boolean proveraMolba=true;
		dodajUslov("SIFRA", brojMolbe);
		dodajUslov("KUPACID", kupacID);
		rs = readTab("molbe_kupaca");
		// molbaID is 0 when no request with this number exists for the customer, and that 0 is
		// then used as PROMETID and passed to the new frame.
		int molbaID=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
		
		dodajUslov("PROMETID", molbaID);
		dodajUpis("SIFRAUGOVORA", obrazac);
		dodajUpis("OPIS", opis);
		dodajUpis("OPIS1", opis1);
		dodajUpis("OPIS2", opis2);
		// The filled text is stored under the request's ID together with the template code before
		// the frame for that request and template is opened.
		insertTab("realizovaniobrazacmolba");
		RealizovaniObrazac form = new RealizovaniObrazac(application, molbaID, obrazac, proveraMolba);
		application.showFrame(form);
		
	}


}
