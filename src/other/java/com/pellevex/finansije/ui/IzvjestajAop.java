/*
 * Swing form that collects an account code, an AOP code, a date range and a posting-state choice,
 * checks them, and runs one of two reports over nal lines. The nal lines are joined with accounts,
 * AOP, partners, nal_ios, places, document kinds and travellers. saEkrana copies the fields into
 * konto, aop, datumOd and datumDo. unosIspravanDo uses those values to check input in field order.
 * printPressed resolves kontid, builds the report parameters, and assembles an SQL string whose
 * optional filters and bind list must stay in step. The radio buttons built in initComponents are
 * placed, or forced to "Sve", by layoutComponentsWest, so it needs initComponents to have run
 * first.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajAop extends IzvjestajFrame {
	private static final long serialVersionUID= 6247611319750472914L;
	private JTextField txtKonto, txtKontoNatpis, txtAop, txtAopNatpis, txtDatumOd, txtDatumDo;
	private JRadioButton radioKnjizeno, radioNeknjizeno, radioSve;
	private String konto="";
	/**
	 * Account ID resolved in printPressed from the konto conditions; 0 means no KONTID filter.
	 */
	private int kontid=0;
	/**
	 * AOP code from the screen; 0 (empty or unreadable field) means no AOP filter.
	 */
	private int aop= 0;
	private Date datumOd=null;
	private Date datumDo=null;

	public IzvjestajAop(Application aApp) {
		super(aApp);
		setTitle("Analitika po AOP i kontima");
		pack();
	}


   	/**
	 * inicijalizuje komponente u klasi
	 */
	protected void initComponents() {
		txtKonto=SwingUtil.createSelectAllTextField(75,true);
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKonto.setDocument(new StringDocument(8));
		txtKontoNatpis= SwingUtil.createReadOnlyTextField(345);
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO","NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto,application));
      txtAop=SwingUtil.createSelectAllTextField(75,true);
      txtAop.addFocusListener(new ProveraUnosaListener(this));
      txtAop.setDocument(new NumberDocument(3));
      txtAopNatpis= SwingUtil.createReadOnlyTextField(345);
      txtAop.addFocusListener(new NazivPoKljucuListener(txtAop, txtAopNatpis, "AOP", "SIFRA","NAZIV"));
      txtAop.addKeyListener(KeyListeners.browseAop(txtAop,application));
      txtDatumOd =SwingUtil.createSelectAllTextField(75,true,4);
      txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
      txtDatumOd.setDocument(new DateDocument());
      txtDatumDo =SwingUtil.createSelectAllTextField(75,true,4);
      txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
      txtDatumDo.setDocument(new DateDocument());
      // The default radio choice depends on this option value: exactly 3 preselects "Sve", and any
      // other value preselects "Knjiženo".
      double opcijaBezBrisanjaIznos= Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
      radioKnjizeno= SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos!=3);
      radioNeknjizeno= SwingUtil.createJRadioButton("Neknjiženo", false);
      radioSve= SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos==3);
	}


    protected void layoutComponentsEast(Container aContainer) {
   }

	/**
	 * smjesta komponente u kontejner a container
	 */
	protected void layoutComponentsNorth(Container aContainer) {

		JPanel content= createGridPane(3,1);
      JPanel row= createFlowPane();
      row= createFlowPane();
      row.add(SwingUtil.createJLabel("Konto:", 92));
      row.add(txtKonto);
      row.add(txtKontoNatpis);
      content.add(row);
      row= createFlowPane();
      row.add(SwingUtil.createJLabel("Aop:", 92));
      row.add(txtAop);
      row.add(txtAopNatpis);
      content.add(row);
      row= createFlowPane();
      row.add(SwingUtil.createJLabel("Datum od :", 92));
      row.add(txtDatumOd);      
      row.add(SwingUtil.createJLabel("Do:", 15));      
      row.add(txtDatumDo);
      content.add(row);
      aContainer.add(content);
	}

   	/**
	 * smjesta komponene u kontejner a container
	 */
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content=createGridPane(2,1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Analitika po AOP-u i kontu", "finansije/AnalitickaPoAop")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Total po AOP-u i kontu", "finansije/TotalPoAopu")));

		aContainer.add(content);
	}

	/**
	 * smjesta izbor knjizeno/neknjizeno/sve u kontejner, ako je opcija ukljucena
	 */
	protected void layoutComponentsWest(Container aContainer) {
		  // With the option on, the three buttons are shown as a group. With it off, nothing is
		  // shown and "Sve" is forced on, so printPressed adds no KNJIZENO condition.
		  boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
		  ArrayList<JRadioButton> rBtns= new ArrayList<JRadioButton>();
		  rBtns.add(radioKnjizeno);
		  rBtns.add(radioNeknjizeno);
		  rBtns.add(radioSve);
		  if (opcijaBezBrisanja){				  
		  	aContainer.add(SwingUtil.createRadioGroupPane(rBtns, 3,1));
		  } else {
			  radioKnjizeno.setSelected(false);
			  radioSve.setSelected(true);
		  }
	}

	public void printPressed(Component aControl, String aName, String aReport) {
		if(!unosIspravanDo(aControl))return;
    	// These conditions feed findCol on the kont table; SIFRAP is added only when
    	// Opcije.kontpred is set. kontid takes the ID from the result, or 0 when the result is
    	// empty, and 0 leaves the account filter out.
    	if (Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);    	  
    	dodajUslov("KONTO", konto);   	
      CursorTableModel rs=findCol("kont","ID");
      kontid=!rs.isEmpty()?rs.getIntAtCol("ID"):0; 
      // The posting choice is appended to the DATUMDO parameter text, so the report's date line
      // shows a suffix such as " (KNJIŽENO)"; "Sve" adds nothing.
      String chek=radioKnjizeno.isSelected()?" (KNJIŽENO)":radioNeknjizeno.isSelected()?" (NEKNJIŽENO)":"";
      Map<String, Object> paramsMap= new HashMap<String, Object>();
      paramsMap.put("KONTO",konto);
      paramsMap.put("NAZ",TextUtil.nullIfEmpty((txtKontoNatpis.getText())));
      paramsMap.put("DATUMOD",Util.formatDate(datumOd));
      paramsMap.put("DATUMDO",Util.formatDate(datumDo)+chek);
      paramsMap.put("naziv_preduzeca" ,Procedure.naziv_preduzeca);
      paramsMap.put("mjesto_preduzeca",Procedure.mjesto_preduzeca);
      paramsMap.put("adresa_preduzeca",Procedure.adresa_preduzeca);
      paramsMap.put("zirorac_preduzeca",Procedure.zirorac_preduzeca);
      paramsMap.put("NULL_DATUM",Util.strToDate("01.01.0001"));
      // Opcije.verzija picks the wording of these labels: "S" selects one spelling, and any other
      // value selects the other. VALUTA chains S, H and C to Din, HRK and EUR, and falls back to
      // KM.
      paramsMap.put("MOLBA",Opcije.verzija.equalsIgnoreCase("S")?"Molimo da vas da nam vratite jedan overen primerak.":"Molimo da vas da nam vratite jedan ovjeren primjerak.");
      paramsMap.put("UPIT",Opcije.verzija.equalsIgnoreCase("S")?"Napomena : Osporavamo iskazano stanje u celini":"Napomena : Osporavamo iskazano stanje u cjelini"); 
      paramsMap.put("VALUTA",Opcije.verzija.equalsIgnoreCase("S")?" Din iz sledećih razloga:":Opcije.verzija.equalsIgnoreCase("H")?" HRK iz sljedećih razloga:":Opcije.verzija.equalsIgnoreCase("C")?" EUR iz sljedećih razloga:"  :" KM iz sledećih razloga:" );
      paramsMap.put("DJELIMICNO",Opcije.verzija.equalsIgnoreCase("S")?"  delimično za iznos od":"  djelimično za iznos od");
      paramsMap.put("POVERILAC",Opcije.verzija.equalsIgnoreCase("S")?"Poverilac :":"Povjerilac :" );
      paramsMap.put("ZRACUN",Opcije.verzija.equalsIgnoreCase("S")?"Tekući račun:":"Žiro račun:" );

    	StampaDialog sd=new StampaDialog(application.getMainFrame(), aReport, aName);
      if (sd.execute()) {
        paramsMap.put("izv_naslov",sd.naslovIzvjestaja());  	
        // When Opcije.fin_vk is set, both nal_ios joins also match NAL.VRSTA against
        // VRSTAD/VRSTAP. Otherwise they match only on SIFRA, NALOG and RED. D carries the
        // debit-side link and P the credit-side link.
        String leftNal_ios=Opcije.fin_vk?" LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA AND NAL.VRSTA=D.VRSTAD AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA AND NAL.VRSTA=P.VRSTAP AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP":" LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP";
        String dodatniUslovi="";        
        // "Neknjiženo" filters on 'N' and "Knjiženo" on 'D'. Because the buttons form one group
        // when shown, at most one of these conditions is appended.
        if (radioKnjizeno.isSelected()) dodatniUslovi+=" and NAL.KNJIZENO = 'D'";
        if (radioNeknjizeno.isSelected()) dodatniUslovi+=" and NAL.KNJIZENO = 'N'";
        // Bind order must follow the ? order in sql: company code, datumOd, datumDo, then kontid
        // and aop only under the same nonzero tests that add their clauses. Example: kontid 0 and
        // aop 12 give four values, the last bound to AOP.SIFRA.
        ArrayList<Object> params =new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        params.add(datumOd);
        params.add(datumDo);
        if (kontid != 0)
          params.add(new Integer(kontid));
        if (aop != 0)
          params.add(aop);
      	// IZNOS takes D.IZNOS when the line's DUGUJE exceeds POTRAZ, otherwise P.IZNOS. Rows are
      	// grouped per AOP, account and document line, and sorted by AOP, account, partner, date
      	// and document.
      	String sql="SELECT NAL.NALOG,AOP.SIFRA as AOP, AOP.NAZIV as AOPNAZIV,NAL.RED,NAL.DATD,NAL.DATN,NAL.VRSTA,K.ADRESA,K.TEL, (K.SIFRA)KOMI,(KONT.KONTO)KONTO, CONCAT_WS(' - ',DOK.SKRNAZ,''+NAL.NALOG,NAL.OPIS)OPIS, NAL.RACUN,NAL.DUGUJE,NAL.POTRAZ,K.NAZIV,KONT.NAZ,(M.NAZIV)MJESTO, NAL.VALUTA,K.PUTNIK,(PU.NAZIV)NAZ_PUTNIK, IF(NAL.DUGUJE-NAL.POTRAZ>0,D.IZNOS,P.IZNOS)IZNOS , (IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),IF(ABS(DUGUJE-POTRAZ)-IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)>0,'D','Z'),'O')) OZNAKA, NAL.OPIS OPIS_SAM "+
        "FROM nal AS NAL "+
        "LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "+
        "LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
        "LEFT OUTER JOIN aop AS AOP ON KONT.AOP=AOP.SIFRA "+ 
        leftNal_ios+
        " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
        "LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD "+
      	"LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+      	
      	"WHERE NAL.SIFRA=? "+
         " AND("+
        " "+" NAL.DATD "+" >= ?"+
        " AND  "+" NAL.DATD "+" <= ? )"+dodatniUslovi+
          (kontid!=0?" AND NAL.KONTID = ?":"")+
         (aop!=0?" AND AOP.SIFRA = ? ":"")+
        " group by AOP.SIFRA, KONT.KONTO "+
        ",NAL.VRSTA,NAL.NALOG,NAL.RED ORDER BY AOP.SIFRA,KONT.KONTO,  K.SIFRA , K.NAZIV , NAL.DATD ,NAL.NALOG,NAL.RED ";
        new PokreniReport(aReport,sql,params,paramsMap,application,sd.naStampac,sd.stampacOpciono);
      }
	}

    /**
     * preuzima unesene vrijednosti sa ekrana
     */
    public void saEkrana() {
        // An empty field leaves konto null; unosIspravanDo relies on this through its konto !=
        // null check.
        konto = TextUtil.nullIfEmpty(txtKonto.getText());
        aop = NumberUtil.strToIntDef(txtAop.getText().trim(),0);
        // A null date here is treated by unosIspravanDo as a missing date.
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }


   /**
     * @param aControl provjerava dal je unos ispravan
     */
    public boolean unosIspravanDo(Component aControl) {
      if (aControl == txtKonto)
        return true;
      saEkrana();
      // A konto with an empty name field means the NazivPoKljucuListener lookup found no KONT row,
      // so the code is rejected.
      if (konto != null && txtKontoNatpis.getText().length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
        SwingUtil.setFocusTo(txtKonto, true);
        return false;
      }
      // Leaving the AOP field resets both dates to the first and last day of
      // Procedure.godina_preduzeca, overwriting typed dates. It returns before the AOP code is
      // checked.
      if (aControl == txtAop){
    	  txtDatumOd.setText("01.01."+Procedure.godina_preduzeca); 
    	  txtDatumDo.setText("31.12."+Procedure.godina_preduzeca); 
    	  return true;
      }
      if (aop != 0 && txtAopNatpis.getText().length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru AOP-a");
        SwingUtil.setFocusTo(txtAop, true);
        return false;
      }
      if (aControl == txtDatumOd)
        return true;
      if (datumOd == null) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od!");
        SwingUtil.setFocusTo(txtDatumOd, true);
        return false;
      }
      if (aControl == txtDatumDo)
        return true;
      if (datumDo == null) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
        SwingUtil.setFocusTo(txtDatumDo, true);
        return false;
      }
      // Equal dates pass; only a start date later than the end date is rejected.
      if (datumOd.after(datumDo)) {
        SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
        SwingUtil.setFocusTo(txtDatumOd, true);
        return false;
      }
      return true;
    }
}
