package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrometPredracun extends PrometFrame{

	private JTextField txtSaldovrednost ; 
	private JTextField txtSaldorabat; 
	private JTextField txtSaldopdv ; 
	private JTextField txtSaldoosnovica;
	private JTextField txtZaplacanje;
	private JTextField txtSaldomarza;
	
	private JButton btnDeleteDok;
	private JButton btnKnjizenje;
	private JButton btnKnjizenjeRezervacija;
	private JButton btnNapomena;
	private JButton btnRabatUpis;
	boolean opcija_trigma = false;
	
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel content = createBorderPane();
		
		// postoji li u bazi tabela opis_rez
		CursorTableModel c_tabela = DataCollector.vratiKursorZa("select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='opis_rez'", null);
		// Any row returned means the opis_rez table exists in the schema named by Procedure.baza.
		// An empty result turns off the reservation-note buttons.
		boolean ideOpisRezervacije = c_tabela.isEmpty() ? false : true;
		
		JPanel buttons1 = createFlowPane(0, 0);
		
		btnKnjizenje 	= createButton(new IzvStampaPodatakaAction(this,"Knjiženje","",ImageCache.getIcon("osnova/return_arrow_16.png")));
		
		// ZBIRNO_KNJIZENJE_RZ counts only when it is switched on and its value is exactly 1.
		if (Dodatak.servis_djurdjic() || Dodatak.cancar() || Dodatak.darko_str() || ( Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) && Opcija.vrednostInt(Opcija.ZBIRNO_KNJIZENJE_RZ) == 1 ) ) {
			// This replaces the Knjiženje button made above. Only the last assignment is placed in
			// the row at 57. It uses the same condition as Ažuriranje cijena at 128, so the two
			// appear together.
			btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Otpremnica", "Otpremnica" ));
		}
		
		btnKnjizenjeRezervacija = createButton(new IzvStampaPodatakaAction(this,"Rezerviši","",ImageCache.getIcon("osnova/return_arrow_16.png")),80);
		
		btnNapomena 	= createButton(new IzvStampaPodatakaAction(this,"Napomena","",ImageCache.getIcon("osnova/olovka.gif")));
		// The button starts hidden. It is put into a row only through 69, when opis_rez exists.
		btnNapomena.setVisible(false);
	
		buttons1.add(createGridLabTxt(btnKnjizenje, btnDeleteDok));
		
		// Dodatak za sve
		btnRabatUpis 	= createButton(new IzvStampaPodatakaAction(this,"Rabat upis","",ImageCache.getIcon("osnova/revalor16.gif")));
		
		buttons1.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this,"Opis","",ImageCache.getIcon("osnova/teka16.gif"))),btnRabatUpis));
		
		if (Dodatak.partner()){
			buttons1.add(createGridLabTxt(btnKnjizenjeRezervacija,SwingUtil.createJLabel( "", 5 ) ));
		}
		
		if(ideOpisRezervacije && !Dodatak.trend() && !Dodatak.partner()) {
			buttons1.add(createGridLabTxt(btnNapomena, createButton(new IzvStampaPodatakaAction(this,"Briši O", "",ImageCache.getIcon("osnova/delete-16.gif")),btnNapomena)));
		}
		

		// This is mutually exclusive with the row at 68. Inside it ideOpisRezervacije is false, so
		// the second cell is always the Briši O button and never a spacer label.
		if (!Dodatak.trend() && !ideOpisRezervacije && !opcija_trigma) {
			buttons1.add(createGridLabTxt(btnKnjizenjeRezervacija, (ideOpisRezervacije ? SwingUtil.createJLabel( "", ideOpisRezervacije ? 5 : (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ) ? 150 : 100 ) :
				createButton(new IzvStampaPodatakaAction(this,"Briši O","",ImageCache.getIcon("osnova/delete-16.gif")),btnNapomena))));
		}

		buttons1.add(createGridLabTxt(SwingUtil.createJLabel(Nazivi.Vrijednost(true)),txtSaldovrednost));
		
		buttons1.add(createGridLabTxt(SwingUtil.createJLabel("Rabat:"),txtSaldorabat));
		buttons1.add(createGridLabTxt(SwingUtil.createJLabel("RUC:"),txtSaldomarza));

		buttons1.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica:"),txtSaldoosnovica));
		buttons1.add(createGridLabTxt(SwingUtil.createJLabel("PDV:"),txtSaldopdv));	
		
		buttons1.add(createGridLabTxt(SwingUtil.createJLabel("Za plaćanje:"),txtZaplacanje));
		content.add(buttons1,BorderLayout.CENTER);
		
		JPanel buttons2 = createFlowPane(0, 0);
		// For trend the first bottom button is Briši O instead of Artikal za kupca.
		buttons2.add(createButton(Dodatak.trend() ? new IzvStampaPodatakaAction(this,"Briši O","",ImageCache.getIcon("osnova/delete-16.gif")) :
			new IzvStampaPodatakaAction(this,"Artikal za kupca","",ImageCache.getIcon("osnova/kartica_16.gif")), btnDeleteDok));
		
		if (!Dodatak.trend() && !Dodatak.hermes() && !Dodatak.dekor() && !Dodatak.t_nafta() && !Dodatak.piramida() ){
			buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Istorija","",ImageCache.getIcon("osnova/kartica_16.gif")),btnRabatUpis));
		}
		
		buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Kartica","",ImageCache.getIcon("osnova/kartica_16.gif")),btnNapomena));
		
		if(!Dodatak.hermes() && !Dodatak.dekor()  && !Dodatak.t_nafta() && !Dodatak.piramida() ) {
			buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Zalihe","",ImageCache.getIcon("osnova/kartica_16.gif"))));
			buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Promet kupca","",ImageCache.getIcon("osnova/kartica_16.gif")),btnNapomena));
		}
		
		if(Opcije.knjizenje){
			buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Analitika komitenta","",ImageCache.getIcon("osnova/kartica_16.gif")),btnDeleteDok));
			if(opcija_trigma)
				buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Pregled dugovanja","",ImageCache.getIcon("osnova/kartica_16.gif")),btnNapomena));
		}
		
		// The comparison ignores case, so "s" matches as well.
		if(Opcije.verzija.equalsIgnoreCase("S") && !opcija_trigma)
			buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Dodaj rač. za KO-KZ","",ImageCache.getIcon("osnova/kartica_16.gif")),btnDeleteDok));
		
		if(Dodatak.dekor()){
			buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Pregled kalkulacija","",ImageCache.getIcon("osnova/kartica_16.gif")),200));
		}
		
		// Export shows when SINHRONIZACIJA is on, or when PUMPA_BOSS is on with a value above
		// zero.
		if( Opcija.ukljuceno(Opcija.SINHRONIZACIJA) || ( Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0 ) 
			)	buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Export","",ImageCache.getIcon("osnova/return_arrow_16.png"))));
		
		if(Dodatak.triomax())
			buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Posiljka","Posiljka",ImageCache.getIcon("osnova/return_arrow_16.png"))));
		
		if(Dodatak.partner()){
			buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Posiljka1","Posiljka1",ImageCache.getIcon("osnova/return_arrow_16.png"))));
			buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Posiljka2","Posiljka2",ImageCache.getIcon("osnova/return_arrow_16.png"))));
		}
		
		if (Dodatak.cancar() || Dodatak.darko_str() || Dodatak.servis_djurdjic() || ( Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) && Opcija.vrednostInt(Opcija.ZBIRNO_KNJIZENJE_RZ) == 1 ) ){
			buttons2.add(createButton(new IzvStampaPodatakaAction(this, "Ažuriranje cijena", "Azuriranjecijena", ImageCache.getIcon("osnova/return_arrow_16.png") ) ) );
		}
		
		if(Dodatak.piramida())
		{
			// These two actions are limited to kor_ovlascenje1 7 or ovlascenje 99.
			if (Procedure.kor_ovlascenje1 == 7 || Procedure.ovlascenje == 99 ) {
				buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Magacinska isporuka","",ImageCache.getIcon("osnova/kartica_16.gif")),200));
				buttons2.add(createButton(new IzvStampaPodatakaAction(this,"RZ -> IT","",ImageCache.getIcon("osnova/kartica_16.gif")),200));
			}
		}
		
		// Trend customers never get the reservation button in the top row (see 73), so it goes at
		// the end of the bottom row instead.
		if(Dodatak.trend()) {
			buttons2.add(btnKnjizenjeRezervacija);
		}

		content.add(buttons2,BorderLayout.SOUTH);
		
		// za ovlascenje 9 prikazuje se samo skraceni red sa saldom
		if (Procedure.ovlascenje == 9 ){
			content = createBorderPane();
			buttons2 = createFlowPane(0, 0);
			buttons2.add(btnRabatUpis);
			// Empty labels 443 and 400 wide act as spacers before the totals.
			buttons2.add(createGridLabTxt(SwingUtil.createJLabel( "", 443 ),SwingUtil.createJLabel("",400)));
			buttons2.add(createGridLabTxt(SwingUtil.createJLabel(Nazivi.Vrijednost(true)),txtSaldovrednost));
			buttons2.add(createGridLabTxt(SwingUtil.createJLabel("Rabat:"),txtSaldorabat));

			buttons2.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica:"),txtSaldoosnovica));
			buttons2.add(createGridLabTxt(SwingUtil.createJLabel("PDV:"),txtSaldopdv));	
			
			buttons2.add(createGridLabTxt(SwingUtil.createJLabel("Za plaćanje:"),txtZaplacanje));
			content.add(buttons2,BorderLayout.CENTER);
			
		}
		aContainer.add(content);
	}
}
