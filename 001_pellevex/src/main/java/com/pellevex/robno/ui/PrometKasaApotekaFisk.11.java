package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.Timer;

public class PrometKasaApotekaFisk extends PrometFrame {
    private String izlaz_kasa = "";
    private int sklaid =  0;
    protected int rbr   =  0;
    private int prometid = 0;
    private int prsid = 0;
    private int sbroj = 0;
    private int sbrojO = 0;
	private int godina = 0;
	private int sifran = 0;
	private String nomenNaziv = "";
	private String nomenOpis = "";
	private String ozn2 = "";
	private Date rok_trajanja;
	private String serija = "";
	private double rabvel = 0;
	private double iznosrab = 0;
	private double ukupno = 0;
	private double pdv = 0;
	private double izpdv = 0;
	private double zalihe = 0;
	private double kompak = 0;
	private String jm = "";
	private double saldo = 0;
	private String taksa = "";
	private double participacija = 0;
	private double razlika = 0;
	int sifra_part_grupe = 0;
	private boolean vezaKasaRecepti  = false;
	private boolean vezaKasaOrtopedija = false;
	private double ukSaldo = 0;
	private int dok = 0;
	protected double malcen = 0;
	protected double kol = 0;

	private JTextField txtBrojDokumenta;
	
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtNomenOpis;
	
	private JTextField txtSifranJedMj;
	private JTextField txtSifranKompak;
	
	private JTextField txtKol;
	private JTextField txtCena;
	private JTextField txtTaksa;
	private JTextField txtPdv;
	private JTextField txtIzpdv;
	private JTextField txtRabvel;
	private JTextField txtBar;
	private JTextField txtSerija;
	private JTextField txtRokTrajanja;

	private JTextField txtIznosrab;
	private JTextField txtUkupno;
	private JTextField txtParticipacija;
	private JTextField txtSifraPartGrupe;
	private JTextField txtRazlika;
	private JTextField txtSbroj;
	private JTextField txtSbrojO;
	private JTextField txtRadiFokusa;
	private JTextField txtZalihe;
	private JTextField txtSaldo;
	private JTextField txtRabat;
	private JTextField txtSaldoIznos;
	private JTextField txtSaldoParticipacija;
	private JTextField txtSaldoRazlika;
	private JLabelShadow txtSaldo1;
	private JLabel lblZaOpis;

	Timer timer;
	
	public void naEkranStavku() {			
		SystemOut.println("naEkran + rbr "+rbr);
		SystemOut.println("naEkran + txtKol.getText().trim() "+txtKol.getText().trim());
		// A quantity entry of six characters or fewer is cleared when no item is found; longer
		// input is kept in both the bar field and the quantity field.
		boolean cistiBar=txtKol.getText().trim().length() <=6;
		txtSifran.setText(stavkaPronadjena?""+sifran:"");
		// When odreaguj is false, the bar field is left as it is for this one call only, and the
		// flag is set back to true.
		if(potvrda.odreaguj){
			txtBar.setText(stavkaPronadjena?""+sifran: (cistiBar? "":txtBar.getText().trim()));
		}
		else{
			potvrda.odreaguj=true;
		}
		SystemOut.println("naEkran + cistiBar "+cistiBar);
		SystemOut.println("naEkran + stavkaPronadjena || !cistiBar "+(stavkaPronadjena || !cistiBar));
		if(Opcije.serija)
			txtSerija.setText(stavkaPronadjena?""+serija:"");
		if(Opcije.serija)
			txtRokTrajanja.setText(stavkaPronadjena?Util.formatDate(rok_trajanja):"");
		txtKol.setText(stavkaPronadjena?""+kol:(cistiBar? "":txtKol.getText().trim()));
		txtCena.setText(stavkaPronadjena?""+malcen:"");
		txtTaksa.setText(stavkaPronadjena?taksa:"");
		txtPdv.setText(stavkaPronadjena?""+pdv:"");
		txtIzpdv.setText(stavkaPronadjena?""+izpdv:"");					
		txtRabvel.setText(stavkaPronadjena?""+rabvel:""); 
		txtIznosrab.setText(stavkaPronadjena?""+iznosrab:"");
		txtUkupno.setText(stavkaPronadjena?""+ukupno:"");
		txtParticipacija.setText(stavkaPronadjena?""+participacija:"");
		txtTaksa.setText(stavkaPronadjena?taksa:"");
		
		if(vezaKasaRecepti)
			txtSbroj.setText(stavkaPronadjena?""+sbroj:"");
		if(vezaKasaOrtopedija)
			txtSbrojO.setText(stavkaPronadjena?""+sbrojO:"");
		txtSifraPartGrupe.setText(stavkaPronadjena?""+sifra_part_grupe:"");
		txtRazlika.setText(stavkaPronadjena?""+razlika:"");		
		txtRadiFokusa.setText(stavkaPronadjena?""+ozn2:"");		
		// With series tracking off, txtKol is handed to odreagujZa here; with it on, this call is
		// skipped.
		if(!Opcije.serija)
			CitanjaPoTab2Listener.odreagujZa(txtKol);		
	}

	public void naEkranTab2(){		 
		txtCena.setText(spoljnaPronadjena?""+malcen:"");
		txtSifranNatpis.setText(spoljnaPronadjena?""+nomenNaziv:"");
		txtNomenOpis.setText(spoljnaPronadjena?""+nomenOpis:"");
		txtSifranKompak.setText(spoljnaPronadjena?""+kompak:"");
		txtSifranJedMj.setText(spoljnaPronadjena?""+jm:"");		
		txtPdv.setText(spoljnaPronadjena?""+pdv:"");
		txtZalihe.setText(spoljnaPronadjena?""+zalihe:"");
		txtSifran.setText(spoljnaPronadjena?""+sifran:"");
		// The bar and expiry fields are overwritten only for an item that has a series while
		// series tracking is on.
		if (serija.length()!=0 && Opcije.serija) {
			txtBar.setText(sifran != 0 ? (""+sifran) : "");			
			txtRokTrajanja.setText(rok_trajanja != null ? Util.formatDate(rok_trajanja) : "");
		}
		// Exactly one of the description field and its label is visible at a time.
		txtNomenOpis.setVisible(nomenOpis.length()>0);
		lblZaOpis.setVisible(nomenOpis.length()==0);
	}
	
	@Override
	public void podesiSaldo() {
		// Parameter order must match the placeholders in SQL_SALDO; godina is added only with
		// viseGodina.
		ArrayList paramssaldo = new ArrayList();	
		paramssaldo.add(new Integer(sklaid));
		if(Opcije.viseGodina)
		  paramssaldo.add(new Integer(godina));
		paramssaldo.add(new String(izlaz_kasa));
		paramssaldo.add(new Integer(dok));		
		CursorTableModel rs=DataCollector.vratiKursorZa(SQL_SALDO,paramssaldo);
		boolean result = !rs.isEmpty() ;						
		txtSaldo.setText(result?""+rs.getDoubleAtCol("SALDO") :"");		
		txtRabat.setText(result?""+rs.getDoubleAtCol("RABAT") :"");
		txtSaldoIznos.setText(result?""+rs.getDoubleAtCol("SALDOIZNOS") :"");
		txtSaldoParticipacija.setText(result?""+rs.getDoubleAtCol("IPARC") :"");
		txtSaldoRazlika.setText(result?""+rs.getDoubleAtCol("RAZLIKA") :"");
		// When SALDO1 is null, txtSaldo1 keeps its previous text.
		if (result && rs.getValueAt("SALDO1") != null)					
			txtSaldo1.setText(result?""+rs.getDoubleAtCol("SALDO1") :"");
		// Without rabat_cena, the discount is taken off and the result is rounded to 2 decimals,
		// e.g. SALDO1 100.00 and RABAT 2.50 give 97.50.
		ukSaldo = Opcije.rabat_cena ? rs.getDoubleAtCol("SALDO1") : NumberUtil.round(rs.getDoubleAtCol("SALDO1") - rs.getDoubleAtCol("RABAT"),2);
		saldo = Opcije.rabat_cena ? rs.getDoubleAtCol("SALDO1") : NumberUtil.round(rs.getDoubleAtCol("SALDO1") - rs.getDoubleAtCol("RABAT"),2);
	}
	
	@Override
	public boolean brisanjeDok() {	
		int rbrW = 0;
		int sifran = 0;
		double kol = 0;
		double nabcen = 0;
		double iznd = 0;
		double iznmald = 0;	
		dodajUslov("PROMETID", prometid);
		CursorTableModel rs=readTab("promets");
		boolean result = !rs.isEmpty();
		// A document with no item rows is reported as not deleted.
		if(!result){
			return false;
		}		
		Vector kolone=new Vector();
		kolone.add("RBR");
		kolone.add("NABCEN");
		CursorTableModel pom_brisi = new CursorTableModel(kolone);
		for(int i=0; i<rs.getRowCount();i++){
			rbrW = result?rs.getIntAtCol(i,"RBR"):0;
			sifran = result?rs.getIntAtCol(i,"NOMENID"):0;
			kol =  result?rs.getDoubleAtCol(i,"KOL"):0;
			nabcen =  result?rs.getDoubleAtCol(i,"NABCEN"):0;
			iznd =  result?rs.getDoubleAtCol(i,"IZND"):0;
			iznmald =  result?rs.getDoubleAtCol(i,"IZNMALD"):0;
			result=Procedure.lagerKontrola(
					this,sklaid,godina,prsid,sifran,izlaz_kasa,kol,iznd,iznmald,"B");
			if(result){
				Vector red=new Vector();
				red.add(rbrW);
				red.add(nabcen);
				pom_brisi.addRow(red);
				dodajUslov("PROMETID", prometid);
				dodajUslov("RBR", rbrW);
				dodajUpis("SIFKOR", Procedure.kor_javna);
				result=insertTab("promets");
				dodajUslov("PROMETID", prometid);
				dodajUslov("RBR", rbrW);
				result=deleteTab("promets");
			}
		}		
		return result;
	}

	@Override
	public void deleteDokPressed(Component control) {
		// Nothing is deleted unless the document is found and the user confirms.
		citanje();
		if(!slogPronadjen){
			return;
		}		
		boolean potvrda=SwingUtil.brisanjePotvrdjeno(this,"Dokument \""+dok+"\"");
		if(!potvrda){
			return;
		}
		super.deleteDokPressed(control);		
		SwingUtil.setFocusTo(txtBrojDokumenta,true);
	}
	 
	@Override
	public void onClose(){
		// The balance fields and the timer are handled only when the balance label exists.
		if (txtSaldo1 != null ) {
			double saldoIznos =  NumberUtil.strToDoubleDef(txtSaldoIznos.getText().trim(),0);
			// print the receipt if an open balance remains
			if( ukSaldo + saldoIznos != 0 ){
				stampaPos(false);
			}
			txtSaldoIznos.setText("0.0");
			timer.stop();
		}		
				
		// This runs even without the balance fields. It removes this computer's control rows for
		// the warehouse and movement type where DOK is not 0.
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", izlaz_kasa);
		dodajUslov("SIFKOR", Procedure.computername);
		dodajUslov("DOK <> ", 0);
		deleteTab("kontrola");
		
	}
}
